package com.ms.cps.core.util;

import com.ms.cps.common.file.FileUtil;
import com.ms.cps.io.base.BodyWriter;
import com.ms.cps.io.base.Hasher;
import com.ms.cps.http.internal.cache.DiskLruCache;
import com.ms.cps.http.internal.io.FileSystems;
import com.ms.cps.core.component.ContextManager;

import java.io.File;
import java.io.IOException;

/**
 * Disk cache for raw response bodies, stored under ms_net_cache in the app directory.
 */
public class CacheUtil {
    private static final String CACHE_PATH = FileUtil.joinPath(FileUtil.getDataDir(ContextManager.appContext()), "ms_net_cache");

    private static DiskLruCache sDiskLruCache;

    public static String getCacheFilePath(String key) {
        DiskLruCache diskLruCache = getDiskLruCache();
        try {
            // Reads value index 0, the same index saveFile writes.
            return diskLruCache.getFilePath(key, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the path cannot be resolved.
        return null;
    }


    /**
     * Opened on first use and reused afterwards.
     */
    private static synchronized DiskLruCache getDiskLruCache() {
        if (sDiskLruCache != null) {
            return sDiskLruCache;
        }
        // The directory must exist before the cache opens.
        FileUtil.ensureDir(CACHE_PATH);
        int flushLimit = 1;
        sDiskLruCache = DiskLruCache.open(FileSystems.SYSTEM, new File(CACHE_PATH), 1,
                flushLimit, 20 * 1024 * 1024);

        return sDiskLruCache;
    }

    public static String key(String url) {
        // The hex digest gives a fixed-length key, whatever the URL length.
        return Hasher.of(url).digest().hex();
    }

    public static void saveFile(String key, BodyWriter bodyWriter) throws IOException {
        DiskLruCache diskLruCache = getDiskLruCache();
        DiskLruCache.Editor edit = diskLruCache.edit(key);
        if (edit == null) {
            throw new IOException("cache entry is being written: " + key);
        }
        // The body goes to value index 0. Commit comes before flush, so the flush records a
        // finished entry. A failed write is aborted, so the entry is not left locked.
        try {
            bodyWriter.writeTo(edit.newOutputStream(0));
            edit.commit();
        } catch (IOException e) {
            edit.abort();
            throw e;
        }
        diskLruCache.flush();
    }

}
