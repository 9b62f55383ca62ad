// Adapter for the repackaged HTTP client: hands on to okhttp3.Cache (okhttp 3.14.9).
package com.ms.cps.c;

import java.io.File;

public final class Cache {
    final okhttp3.Cache delegate;

    public Cache(File directory, long maxSize) {
        delegate = new okhttp3.Cache(directory, maxSize);
    }
}
