// Adapter for the repackaged HTTP client: writes a response body to a stream.
package com.ms.cps.io.base;

import java.io.IOException;
import java.io.OutputStream;

public final class BodyWriter {
    private final byte[] body;

    public BodyWriter(byte[] body) {
        this.body = body;
    }

    /** Writes the whole body and closes the stream, so every byte is written when this returns. */
    public void writeTo(OutputStream out) throws IOException {
        try (OutputStream target = out) {
            target.write(body);
        }
    }
}
