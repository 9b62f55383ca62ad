/*
 * Lazily makes one Handler on the main looper and hands it out, so anything posted through it runs
 * on the UI thread in order.
 */
package com.ms.cps.core.component;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's handler on the main thread.
 */
public class TaskRunner {
    private static Handler handler;

    public static void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Usable before init, as StartupController.register is.
     */
    public static Handler getHandler() {
        init();
        return handler;
    }
}
