/*
 * Turns report text into a single-line Base64 string.
 */
package com.admeasure.sdk.library.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The reports' transport encoding: Base64 of the UTF-8 bytes, on one line.
 */
public class StringEncoder {

    public static String encode(String text) {
        // NO_WRAP drops the line breaks that Base64.DEFAULT adds every 76 characters.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
