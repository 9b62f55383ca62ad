/*
 * Persists, per category key, the wall-clock time of the last successful upload in a private
 * SharedPreferences file; every read and write looks the file up again through the context held by
 * StatisticConfig.
 */
package com.ms.cps.statistic.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.cps.statistic.StatisticConfig;

/**
 * The time of each category's last successful upload, in wall-clock milliseconds.
 */
public class UploadTimeStore {
    private static final String SP_NAME = "ms_statistic_upload_time";

    /**
     * StatisticConfig must already hold a context before any call here; the preferences are not
     * cached between calls.
     */
    private static SharedPreferences preferences() {
        return StatisticConfig.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 when the category has never been uploaded.
     */
    public static long getLastUploadTime(String category) {
        return preferences().getLong(category, 0);
    }

    public static void setLastUploadTime(String category, long time) {
        // apply() updates memory at once and writes to disk in the background, so a read straight
        // after already returns the new time.
        preferences().edit().putLong(category, time).apply();
    }
}
