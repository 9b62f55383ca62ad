// Adapter for the repackaged HTTP client: a response body, read whole by Response.h().
package com.ms.cps.http;

import com.ms.cps.io.base.BodyWriter;

import java.nio.charset.StandardCharsets;

public final class NetResponse {
    private final byte[] body;

    public NetResponse(byte[] body) {
        this.body = body;
    }

    public String getBodyString() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public BodyWriter getBody() {
        return new BodyWriter(body);
    }
}
