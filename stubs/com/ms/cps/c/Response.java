// Adapter for the repackaged HTTP client: hands on to okhttp3.Response (okhttp 3.14.9).
package com.ms.cps.c;

import com.ms.cps.http.NetResponse;

import java.io.IOException;

public final class Response {
    private final okhttp3.Response delegate;

    Response(okhttp3.Response delegate) {
        this.delegate = delegate;
    }

    /** True for a 2xx code. */
    public boolean d() {
        return delegate.isSuccessful();
    }

    public int code() {
        return delegate.code();
    }

    public String message() {
        return delegate.message();
    }

    /** Releases the body and its connection. */
    public void close() {
        if (delegate.body() != null) {
            delegate.body().close();
        }
    }

    /** The body, read whole. */
    public NetResponse h() throws IOException {
        if (delegate.body() == null) {
            throw new IOException("response has no body");
        }
        return new NetResponse(delegate.body().bytes());
    }
}
