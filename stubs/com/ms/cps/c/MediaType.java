// Adapter for the repackaged HTTP client: hands on to okhttp3.MediaType (okhttp 3.14.9).
package com.ms.cps.c;

public final class MediaType {
    final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    /** Parses a media type such as "application/json"; null when it cannot be parsed. */
    public static MediaType b(String value) {
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(value);
        return parsed == null ? null : new MediaType(parsed);
    }
}
