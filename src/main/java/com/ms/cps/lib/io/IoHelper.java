/*
 * Opens buffered file output and wraps a stream in a TextWriter, whose constructor is
 * package-private.
 */
package com.ms.cps.lib.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class IoHelper {

    public static OutputStream openOutputStream(File file) throws IOException {
        // FileOutputStream creates the file, or empties it if it already exists.
        return new BufferedOutputStream(new FileOutputStream(file));
    }

    public static TextWriter openWriter(OutputStream out) {
        return new TextWriter(out);
    }
}
