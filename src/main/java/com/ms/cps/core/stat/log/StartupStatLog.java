/*
 * Builds the startup record with the app's package name and the SDK version. ContextManager.init
 * must run before this constructor, because the package name is read from the context it stores.
 */
package com.ms.cps.core.stat.log;

import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.stat.category.AppStatCategory;
import com.ms.cps.lib.base.SdkConfig;
import com.ms.cps.lib.util.AppInfo;
import com.ms.cps.statistic.model.StatEvent;

/**
 * The app category's record of one SDK startup.
 */
public class StartupStatLog extends StatEvent {
    public StartupStatLog() {
        super(AppStatCategory.NAME, "startup");
        put("pkg", AppInfo.packageName(ContextManager.appContext()));
        put("sdk_ve", SdkConfig.sdkVersion);
    }
}
