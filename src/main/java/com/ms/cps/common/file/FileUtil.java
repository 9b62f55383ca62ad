/*
 * Path and folder helpers over java.io.File, plus a close that swallows errors.
 */
package com.ms.cps.common.file;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static String joinPath(String parent, String child) {
        return new File(parent, child).getPath();
    }

    /**
     * The app's private files folder.
     */
    public static String getDataDir(Context context) {
        return context.getFilesDir().getPath();
    }

    public static String getCacheDir(Context context) {
        return context.getCacheDir().getPath();
    }

    public static boolean ensureDir(String path) {
        File dir = new File(path);
        // True if the path is already a folder or mkdirs made it along with any parents; false if
        // a file sits there or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // A failed close is dropped without any log.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
