/*
 * Writes SDK errors to the Android error log under one tag.
 */
package com.brivozo.ad.sdk;

import android.util.Log;

public class AdLog {
    private static final String TAG = "MSdk";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
