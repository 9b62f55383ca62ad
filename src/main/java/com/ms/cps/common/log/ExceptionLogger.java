/*
 * Sends failed conditions and caught exceptions, with stack traces, to the Android error log; the
 * caller always carries on.
 */
package com.ms.cps.common.log;

import android.util.Log;

/**
 * Logs failed checks and caught exceptions instead of throwing them.
 */
public class ExceptionLogger {
    private static final String TAG = "exception";

    public static void check(boolean condition) {
        check(condition, "check failed");
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            // The exception is built only to carry a stack trace to the log and is never thrown.
            log(new IllegalStateException(message));
        }
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}
