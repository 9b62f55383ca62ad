/*
 * Moves event files into a stash directory and uploads them per category, at most once per the
 * category's interval and with one upload in flight per category. State changes run as tasks on
 * the uploader executor: stashAndUpload and scheduleUpload enqueue work, startUpload takes a batch
 * of stashed files for UploadClient, and reportResult posts the outcome back. Success records the
 * time and deletes the sent files; failure leaves them stashed for a later batch. Requests made
 * while a category is uploading are rescheduled when a result arrives.
 */
package com.ms.cps.statistic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ms.cps.common.file.FileUtil;
import com.ms.cps.common.log.ExceptionLogger;
import com.ms.cps.common.log.Logger;
import com.ms.cps.statistic.executor.NamedExecutor;
import com.ms.cps.statistic.model.StatCategory;
import com.ms.cps.statistic.store.UploadTimeStore;
import com.ms.cps.statistic.upload.UploadCallback;
import com.ms.cps.statistic.upload.UploadClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Upload state lives in a plain map and a set. They are touched only from tasks on this executor,
 * and reportResult posts upload results back onto it.
 */
class LogUploader {

    private final static String tag = "e";
    private final static String stashDir = FileUtil.joinPath(FileUtil.getDataDir(StatisticConfig.getContext()), StatisticConfig.appName + "stash");
    private static UploadClient client = new UploadClient();
    /**
     * Files in the upload currently in flight, by category; a key present here marks that category
     * as busy.
     */
    private Map<String, List<File>> pendingFiles = new HashMap<String, List<File>>();
    private ScheduledThreadPoolExecutor executor = new NamedExecutor("uploader", true);
    /**
     * Categories asked to upload while busy; the set collapses repeats, so each is rescheduled
     * once.
     */
    private Set<String> pendingCategories = new HashSet<String>();

    public LogUploader() {
        FileUtil.ensureDir(stashDir);
    }

    private void reportResult(final String category, final int errCode, final String errMessage) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                handleUploadResult(category, errCode, errMessage);
            }
        });
    }

    private void moveToStash(@NonNull List<File> files) {
        for (File file : files) {
            // A failed rename only logs, leaving the file in the work directory, where the
            // collector's next findFiles for that category offers it again.
            if (!file.renameTo(new File(stashDir, file.getName()))) {
                Logger.w(tag, "Cannot move file[%s] to stash[%s]", file.getName(), stashDir);
            }
        }
    }

    private void uploadIfDue(String category) {
        final StatCategory statCategory = StatisticConfig.getCategories().get(category);
        boolean shouldUpload = true;

        if (statCategory == null) {
            Logger.e(tag, "ensure you have this category it's name is" + category);
            ExceptionLogger.check(false);
            shouldUpload = false;
        } else {
            final long lastUploadTime = UploadTimeStore.getLastUploadTime(category);
            // Due once the time since the last recorded upload reaches the policy interval; with
            // an interval of 60000 ms and a last upload 45000 ms ago nothing is sent and files
            // wait in the stash.
            shouldUpload = System.currentTimeMillis() - lastUploadTime >= statCategory.getPolicy().getInterval();
        }

        if (shouldUpload) {
            startUpload(category);
        }
    }

    private void handleUploadResult(@NonNull String category, int errCode, String errMessage) {

        // 上传成功删除文件
        if (errCode == 0) {
            UploadTimeStore.setLastUploadTime(category, System.currentTimeMillis());
            // Only the files that were sent are deleted; files stashed during the upload stay for
            // the next batch.
            final List<File> files = pendingFiles.remove(category);
            if (files != null) {
                for (File file : files) {
                    if (file.delete()) {
                        Logger.i(tag, "Delete uploaded file[%s] success", file.getAbsolutePath());
                    }
                }
            }
        } else {
            Logger.w(tag, "upload failed with code:" + errCode + ",msg:" + errMessage);
        }

        // the category is no longer being uploaded
        pendingFiles.remove(category);

        // Reschedules every waiting category, not only this one, since the whole set is cleared
        // after any result.
        for (String pendingCategory : pendingCategories) {
            scheduleUpload(pendingCategory);
        }

        pendingCategories.clear();

    }


    private void startUpload(@NonNull final String category) {
        // 正在上传当前分类则记下，待本次上传结束后再上传
        if (pendingFiles.containsKey(category)) {
            pendingCategories.add(category);
            return;
        }

        List<File> files = collectFiles(category);

        // Nothing is marked pending here, so a later trigger can still start an upload for this
        // category.
        if (files == null || files.isEmpty()) {
            return;
        }
        pendingFiles.put(category, files);

        final StatCategory statCategory = StatisticConfig.getCategories().get(category);
        // This is reached only after uploadIfDue found the category, so statCategory is known here.
        client.upload(statCategory.getUploadUrl(), files, new UploadCallback() {
            @Override
            public void onSuccess() {
                reportResult(category, 0, null);
            }

            @Override
            public void onFailure(int code, String errMsg) {
                reportResult(category, code, errMsg);
            }
        });
    }

    @Nullable
    private List<File> collectFiles(@NonNull String prefix) {
        File[] fs = new File(stashDir).listFiles(new PrefixFilenameFilter(prefix));
        if (fs == null) {
            return null;
        }
        List<File> picked = new ArrayList<File>();
        int pickedSize = 0;

        for (File file : fs) {
            picked.add(file);
            pickedSize += file.length();

            // The file that crosses the limit is still included: sizes of 1.5 MB, 1 MB and 0.5 MB
            // give a batch of the first two, 2.5 MB in all, and a first file over 2 MB is sent
            // alone.
            if (pickedSize > 2 * 1024 * 1024) {
                break;
            }
        }
        return picked;
    }

    public void scheduleUpload(final String category) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                uploadIfDue(category);
            }
        });
    }

    public void stashAndUpload(@NonNull final List<File> files, @NonNull final String category) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                moveToStash(files);
                uploadIfDue(category);
            }
        });
    }
}
