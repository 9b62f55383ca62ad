/*
 * Startup hook that sets up statistics and then records a startup event. StartupController calls
 * onStart and then onStop on a later main-thread message. So StatisticManager is initialized with
 * the app context and the device and app categories before onStop fetches its instance to log a
 * StartupStatLog.
 */
package com.ms.cps.core.internal.startup;

import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.stat.category.AppStatCategory;
import com.ms.cps.core.stat.category.DeviceStatCategory;
import com.ms.cps.core.stat.log.StartupStatLog;
import com.ms.cps.statistic.StatisticManager;
import com.ms.cps.statistic.model.StatCategory;

import java.util.ArrayList;
import java.util.List;

public class SdkStartupListener implements StartupController.Lifecycle {
    @Override
    public void onStart() {
        List<StatCategory> categories = new ArrayList<>();
        categories.add(new DeviceStatCategory());
        categories.add(new AppStatCategory());
        StatisticManager.init(ContextManager.appContext(), categories, "");
    }

    @Override
    public void onStop() {
        StatisticManager.getInstance().log(new StartupStatLog());
    }
}
