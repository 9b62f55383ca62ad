/*
 * Keeps the application context, never an activity, for SDK code; appContext stays null until init
 * runs.
 */
package com.ms.cps.core.component;

import android.content.Context;

/**
 * Holds the application context for the whole SDK.
 */
public class ContextManager {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context appContext() {
        return appContext;
    }
}
