// Adapter for the repackaged HTTP client: the file system of okhttp3's disk cache.
package com.ms.cps.http.internal.io;

import okhttp3.internal.io.FileSystem;

public final class FileSystems {
    public static final FileSystem SYSTEM = FileSystem.SYSTEM;

    private FileSystems() {
    }
}
