package com.ms.cps.core.util;

import com.ms.cps.common.file.FileUtil;
import com.ms.cps.core.component.ContextManager;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;
import okio.BufferedSource;
import okio.ByteString;
import okio.Sink;

/**
 * Disk cache for raw response bodies, stored under ms_net_cache in the app directory.
 */
public class CacheUtil {
    private static final String CACHE_PATH = FileUtil.joinPath(FileUtil.getDataDir(ContextManager.appContext()), "ms_net_cache");

    private static DiskLruCache sDiskLruCache;

    public static String getCacheFilePath(String key) {
        DiskLruCache diskLruCache = getDiskLruCache();
        // Reads value index 0, the same index saveFile writes. The cache keeps a committed value in
        // the file "<key>.<index>" of its directory.
        try (DiskLruCache.Snapshot snapshot = diskLruCache.get(key)) {
            return snapshot == null ? null : new File(diskLruCache.getDirectory(), key + ".0").getPath();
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
        int valueCount = 1;
        sDiskLruCache = DiskLruCache.create(FileSystem.SYSTEM, new File(CACHE_PATH), 1,
                valueCount, 20 * 1024 * 1024);

        return sDiskLruCache;
    }

    public static String key(String url) {
        // The hex digest gives a fixed-length key, whatever the URL length. A URL is keyed as the
        // HTTP client sends it, so the URL as given and the URL of its response key the same entry.
        HttpUrl httpUrl = HttpUrl.parse(url);
        return ByteString.encodeUtf8(httpUrl == null ? url : httpUrl.toString()).md5().hex();
    }

    public static void saveFile(String key, BufferedSource source) throws IOException {
        DiskLruCache diskLruCache = getDiskLruCache();
        DiskLruCache.Editor edit = diskLruCache.edit(key);
        if (edit == null) {
            throw new IOException("cache entry is being written: " + key);
        }
        // The body goes to value index 0. Commit comes before flush, so the flush records a
        // finished entry. A failed write is aborted, so the entry is not left locked.
        try {
            try (Sink sink = edit.newSink(0)) {
                source.readAll(sink);
            }
            edit.commit();
        } catch (IOException e) {
            edit.abort();
            throw e;
        }
        diskLruCache.flush();
    }

}
