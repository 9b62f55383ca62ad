/*
 * Base for one startup job built from an AdConfig; StartupController.applyConfig runs each created
 * task once.
 */
package com.ms.cps.core.internal.task;

import android.support.annotation.NonNull;

import com.ms.cps.core.net.model.AdConfig;

public abstract class StartupTask {
    @NonNull
    protected AdConfig config;

    public StartupTask(@NonNull AdConfig config) {
        this.config = config;
    }

    public abstract void run();
}
