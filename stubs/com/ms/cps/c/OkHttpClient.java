// Adapter for the repackaged HTTP client: hands on to okhttp3.OkHttpClient (okhttp 3.14.9).
package com.ms.cps.c;

import com.ms.cps.c.b.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

public final class OkHttpClient {
    private final okhttp3.OkHttpClient delegate;

    private OkHttpClient(okhttp3.OkHttpClient delegate) {
        this.delegate = delegate;
    }

    public Call newCall(Request request) {
        return new Call(delegate.newCall(request.delegate), request);
    }

    public static final class Builder {
        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        /** Connect timeout. */
        public Builder a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** Read timeout. */
        public Builder b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder cache(Cache cache) {
            builder.cache(cache.delegate);
            return this;
        }

        /** Adds the logging interceptor. */
        public Builder a(HttpLoggingInterceptor interceptor) {
            builder.addInterceptor(interceptor.delegate());
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(builder.build());
        }
    }
}
