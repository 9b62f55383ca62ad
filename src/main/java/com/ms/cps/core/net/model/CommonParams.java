/*
 * Builds one shared client description for the process from the app context, SDK constants and a
 * user hash.
 */
package com.ms.cps.core.net.model;

import com.ms.cps.lib.base.SdkConfig;
import com.ms.cps.lib.util.AppInfo;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.util.IdHelper;

public class CommonParams {
    private static final ClientInfo commonInfo;

    static {
        // Runs once, on first use of the class, so ContextManager must already hold the app
        // context by then; the user hash is computed only this once.
        commonInfo = ClientInfo.createFull(
                AppInfo.packageName(ContextManager.appContext()),
                AppInfo.versionName(ContextManager.appContext()),
                SdkConfig.sdkVersion, String.valueOf(SdkConfig.sdkVersionCode),
                IdHelper.generateUserHash()
        );

    }

    public static ClientInfo getCommonInfo() {
        return commonInfo;
    }

}
