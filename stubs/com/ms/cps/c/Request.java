// Adapter for the repackaged HTTP client: hands on to okhttp3.Request (okhttp 3.14.9).
package com.ms.cps.c;

public final class Request {
    final okhttp3.Request delegate;
    private final String url;

    Request(okhttp3.Request delegate, String url) {
        this.delegate = delegate;
        this.url = url;
    }

    /** The URL as the caller gave it, so that it keys the same cache entry as the caller's text. */
    public String a() {
        return url;
    }

    public static final class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        private String url;

        /** Sets the URL. */
        public Builder a(String url) {
            builder.url(url);
            this.url = url;
            return this;
        }

        /** GET. */
        public Builder a() {
            builder.get();
            return this;
        }

        /** POST with this body. */
        public Builder a(RequestBody body) {
            builder.post(body.delegate);
            return this;
        }

        public Request build() {
            return new Request(builder.build(), url);
        }
    }
}
