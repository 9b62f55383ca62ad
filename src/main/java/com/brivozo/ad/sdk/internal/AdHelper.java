/*
 * Owns the single AdManager and starts the SDK. StartupController gets a factory that turns each
 * config into a task that prefetches that slot's offer. It also gets a callback that either
 * reports startup success to the game's listener or logs the error.
 */
package com.brivozo.ad.sdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brivozo.ad.sdk.AdLog;
import com.brivozo.ad.sdk.IMSdkListener;
import com.brivozo.ad.sdk.MSlot;
import com.ms.cps.core.internal.startup.StartupController;
import com.ms.cps.core.internal.task.StartupTask;
import com.ms.cps.core.internal.task.StartupTaskFactory;
import com.ms.cps.core.net.model.AdConfig;

public class AdHelper {
    /**
     * It is created once with the class, so getAdManager callers and the startup tasks share the
     * same loaded-ad map.
     */
    private static final AdManager adManager = new AdManager();

    public static AdManager getAdManager() {
        return adManager;
    }

    /**
     * Starts the SDK; each configured slot's offer is fetched ahead of use, and the listener hears
     * onInit once startup has finished without error.
     */
    public static void init(Context context, String appKey, final IMSdkListener listener) {
        StartupController.init(context, appKey, new StartupTaskFactory() {
            @Override
            public StartupTask createTask(@NonNull AdConfig config) {
                return new StartupTask(config) {
                    @Override
                    public void run() {
                        // this.config is the config the factory received, so the slot matches the
                        // config that made the task.
                        adManager.prefetch(new MSlot(this.config.getPid(), this.config.getAdType()));
                    }
                };
            }
        });
        StartupController.register(new StartupController.InitCallback() {
            @Override
            public void onResult(String error) {
                if (error == null) {
                    listener.onInit();
                } else {
                    AdLog.e("init failed: " + error);
                }
            }
        });
    }
}
