/*
 * Defines the app category, named app, which uploads to stat/v1/app under the base URL with a zero
 * interval.
 */
package com.ms.cps.core.stat.category;

import com.ms.cps.lib.base.SdkConfig;
import com.ms.cps.statistic.model.StatCategory;

/**
 * Records of the app: startups and ad events, uploaded as they come.
 */
public class AppStatCategory extends StatCategory {
    public static final String NAME = "app";

    public AppStatCategory() {
        super(NAME, SdkConfig.baseUrl + "stat/v1/app", 0);
    }
}
