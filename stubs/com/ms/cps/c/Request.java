// Adapter for the repackaged HTTP client: hands on to okhttp3.Request (okhttp 3.14.9).
package com.ms.cps.c;

import okhttp3.HttpUrl;

public final class Request {
    final okhttp3.Request delegate;

    Request(okhttp3.Request delegate) {
        this.delegate = delegate;
    }

    /** The request's URL; its toString() is the URL text. */
    public HttpUrl a() {
        return delegate.url();
    }

    public static final class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        /** Sets the URL. */
        public Builder a(String url) {
            builder.url(url);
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
            return new Request(builder.build());
        }
    }
}
