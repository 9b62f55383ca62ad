/*
 * Holds process-wide statistics settings in static fields: the application context, categories
 * keyed by name, and the app name used in directory names.
 */
package com.ms.cps.statistic;

import android.app.Application;
import android.content.Context;

import com.ms.cps.statistic.model.StatCategory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticConfig {
    private static Application appContext;
    private static Map<String, StatCategory> categories = new HashMap<String, StatCategory>();
    public static String appName = "MS-CPS";

    public static Context getContext() {
        return appContext;
    }

    public static void setContext(Context context) {
        // Any other context is swapped for its application context, so the stored one is not tied
        // to an Activity.
        appContext = (Application) (context instanceof Application ? context : context.getApplicationContext());
    }

    public static void setCategories(List<StatCategory> categoryList) {
        // Replaces rather than merges: earlier categories are dropped, and of two entries with one
        // name the later wins.
        categories.clear();
        for (StatCategory category : categoryList) {
            categories.put(category.getName(), category);
        }
    }

    public static Map<String, StatCategory> getCategories() {
        return categories;
    }

}
