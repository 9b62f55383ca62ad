// Adapter for the repackaged I/O library: MD5 of a string's UTF-8 bytes through okio.ByteString.
package com.ms.cps.io.base;

import okio.ByteString;

public final class Hasher {
    private final String text;

    private Hasher(String text) {
        this.text = text;
    }

    public static Hasher of(String text) {
        return new Hasher(text);
    }

    /** The MD5 digest; hex() gives its lower-case hex text. */
    public ByteString digest() {
        return ByteString.encodeUtf8(text).md5();
    }
}
