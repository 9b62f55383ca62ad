/*
 * Printf-style wrappers over android.util.Log, one for each level, all sharing format.
 */
package com.ms.cps.common.log;

import android.util.Log;

/**
 * Formats with String.format only when arguments are given, so a message holding '%' passes as it
 * is.
 */
public class Logger {

    private static String format(String format, Object... args) {
        // For example, w(tag, "50%") with no arguments logs 50% unchanged, whereas String.format
        // would take the trailing % as a bad conversion and throw.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }
}
