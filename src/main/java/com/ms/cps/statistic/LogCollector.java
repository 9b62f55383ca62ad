/*
 * Writes each statistic event to its own file in a work directory on a background executor, then
 * hands every work file of that event's category to the LogUploader, which stashes them and may
 * start an upload. Files are named category-pid-time-sequence, so the category prefix is what
 * later groups them.
 */
package com.ms.cps.statistic;

import android.os.Process;
import android.support.annotation.NonNull;

import com.ms.cps.common.file.FileUtil;
import com.ms.cps.lib.io.IoHelper;
import com.ms.cps.lib.io.TextWriter;
import com.ms.cps.statistic.executor.NamedExecutor;
import com.ms.cps.statistic.model.StatEvent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

class LogCollector {

    private final static String tag = "a";
    private final static String workDir = FileUtil.joinPath(FileUtil.getDataDir(StatisticConfig.getContext()), StatisticConfig.appName + "work");
    private final static String lineSeparator = System.getProperty("line.separator");
    /**
     * Shared counter appended to every file name; it is advanced only inside writeEvent.
     */
    private static int sequence;
    private LogUploader uploader;
    private ScheduledThreadPoolExecutor executor = new NamedExecutor("collector", true);

    LogCollector(@NonNull LogUploader uploader) {
        FileUtil.ensureDir(workDir);
        this.uploader = uploader;
    }

    @NonNull
    private List<File> findFiles(@NonNull final String category) {
        File[] fs = new File(workDir).listFiles(new PrefixFilenameFilter(category));
        // listFiles gives null when the directory can't be read, and that becomes an empty list.
        return fs == null ? Collections.<File>emptyList() : Arrays.asList(fs);
    }

    private void writeEvent(@NonNull StatEvent event) {
        TextWriter writer = null;
        final String category = event.getCategory();
        // make file name
        // the sequence keeps apart the files of events logged in the same millisecond
        String fileName = category + "-" + Process.myPid() + "-" + System.currentTimeMillis() + "-" + sequence++;
        File file = new File(workDir, fileName);

        try {
            writer = IoHelper.openWriter(IoHelper.openOutputStream(file));
            // Each file holds one event followed by an end marker line.
            writer.write(event.toString() + lineSeparator + "ms_statistic_end_flag" + lineSeparator);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(writer);
        }

        // Runs even when writing failed, so files left in the work directory from earlier events
        // of the category are still passed on.
        uploader.stashAndUpload(findFiles(category), category);
    }

    public void collect(@NonNull final StatEvent event) {
        // Queued on the collector executor so the caller does not wait on file I/O.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                writeEvent(event);
            }
        });
    }
}
