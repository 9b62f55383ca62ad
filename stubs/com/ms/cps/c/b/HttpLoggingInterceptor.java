// Adapter for the repackaged HTTP client's logging: hands on to okhttp3.logging.HttpLoggingInterceptor
// (logging-interceptor 3.14.9).
package com.ms.cps.c.b;

public final class HttpLoggingInterceptor {
    private final okhttp3.logging.HttpLoggingInterceptor delegate;

    public HttpLoggingInterceptor(a_2 logger) {
        delegate = new okhttp3.logging.HttpLoggingInterceptor(logger);
    }

    public void setLevel(Level level) {
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    public okhttp3.Interceptor delegate() {
        return delegate;
    }

    public enum Level {
        BODY
    }
}
