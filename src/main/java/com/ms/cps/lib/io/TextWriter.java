/*
 * Wraps an output stream in a UTF-8 writer that callers can only write strings to and close.
 */
package com.ms.cps.lib.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes text as UTF-8.
 */
public class TextWriter implements Closeable {
    private final Writer writer;

    TextWriter(OutputStream out) {
        writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
    }

    public void write(String text) throws IOException {
        writer.write(text);
    }

    @Override
    public void close() throws IOException {
        // Closing flushes the buffered characters and closes the wrapped stream; without it,
        // written text may never reach the file.
        writer.close();
    }
}
