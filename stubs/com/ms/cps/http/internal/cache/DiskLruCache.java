// Adapter for the repackaged HTTP client: hands on to okhttp3.internal.cache.DiskLruCache (okhttp 3.14.9).
package com.ms.cps.http.internal.cache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.internal.io.FileSystem;
import okio.Okio;

public final class DiskLruCache {
    private final okhttp3.internal.cache.DiskLruCache delegate;

    private DiskLruCache(okhttp3.internal.cache.DiskLruCache delegate) {
        this.delegate = delegate;
    }

    public static DiskLruCache open(FileSystem fileSystem, File directory, int appVersion, int valueCount, long maxSize) {
        return new DiskLruCache(okhttp3.internal.cache.DiskLruCache.create(fileSystem, directory, appVersion, valueCount, maxSize));
    }

    /** The file that holds value {@code index} of {@code key}, or null when the key has no stored value. */
    public String getFilePath(String key, int index) throws IOException {
        try (okhttp3.internal.cache.DiskLruCache.Snapshot snapshot = delegate.get(key)) {
            // okhttp keeps a committed value in the file "<key>.<index>" of the cache directory
            return snapshot == null ? null : new File(delegate.getDirectory(), key + "." + index).getPath();
        }
    }

    /** Null while another edit of the key is in progress. */
    public Editor edit(String key) throws IOException {
        okhttp3.internal.cache.DiskLruCache.Editor editor = delegate.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        delegate.flush();
    }

    public static final class Editor {
        private final okhttp3.internal.cache.DiskLruCache.Editor delegate;

        Editor(okhttp3.internal.cache.DiskLruCache.Editor delegate) {
            this.delegate = delegate;
        }

        public OutputStream newOutputStream(int index) {
            return Okio.buffer(delegate.newSink(index)).outputStream();
        }

        public void commit() throws IOException {
            delegate.commit();
        }

        public void abort() throws IOException {
            delegate.abort();
        }
    }
}
