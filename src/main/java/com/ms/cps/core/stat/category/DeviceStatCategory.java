/*
 * Defines the device category; 60 * 60 * 1000 is 3,600,000 milliseconds, the least time between
 * its uploads.
 */
package com.ms.cps.core.stat.category;

import com.ms.cps.lib.base.SdkConfig;
import com.ms.cps.statistic.model.StatCategory;

/**
 * Records of the device, uploaded at most once an hour.
 */
public class DeviceStatCategory extends StatCategory {
    public static final String NAME = "device";

    public DeviceStatCategory() {
        super(NAME, SdkConfig.baseUrl + "stat/v1/device", 60 * 60 * 1000);
    }
}
