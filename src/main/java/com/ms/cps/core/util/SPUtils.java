/*
 * Process-wide wrapper over one private SharedPreferences file; getInstance opens it lazily, and
 * each getter and putter maps to the matching preference call.
 */
package com.ms.cps.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.cps.lib.util.AppInfo;
import com.ms.cps.core.component.ContextManager;

import java.util.Set;

public class SPUtils {

    /**
     * Computed when the class loads, so the app context must be available by then.
     */
    public static final String SP_NAME = AppInfo.packageName(ContextManager.appContext()) + "_preferences";

    private static volatile SPUtils instance;
    private SharedPreferences sp;

    private SPUtils() {
        sp = ContextManager.appContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check stops two racing threads from each building one.
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null)
                    instance = new SPUtils();
            }
        }
        return instance;
    }
    public Boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public Float getFloat(String key, Float defaultValue) {
        // The boxed default is unboxed, so passing null throws NullPointerException; getLong below
        // behaves the same.
        return sp.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key, Long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        // Android requires callers not to modify the set this returns.
        return sp.getStringSet(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value but a crash before the write may lose it.
        sp.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> values) {
        sp.edit().putStringSet(key, values).apply();
    }
}
