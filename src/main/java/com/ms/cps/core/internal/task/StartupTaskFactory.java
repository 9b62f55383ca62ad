/*
 * Turns one AdConfig into a StartupTask, or returns null when that config needs none.
 */
package com.ms.cps.core.internal.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ms.cps.core.net.model.AdConfig;

public abstract class StartupTaskFactory {

    @Nullable
    public abstract StartupTask createTask(@NonNull AdConfig config);
}
