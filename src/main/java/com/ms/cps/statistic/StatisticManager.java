/*
 * Entry point for statistics: init builds the single instance, which fills StatisticConfig,
 * creates the uploader and the collector that feeds it, and schedules an upload check for every
 * category so events stashed earlier can be sent. log hands each event to the collector.
 */
package com.ms.cps.statistic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ms.cps.common.log.Logger;
import com.ms.cps.statistic.model.StatCategory;
import com.ms.cps.statistic.model.StatEvent;

import java.util.List;

public class StatisticManager {

    private static StatisticManager instance;
    private final static String logTag = "d";

    private final LogCollector logCollector;
    private final LogUploader logUploader;

    private StatisticManager(@NonNull Context context, @NonNull List<StatCategory> categories, String appName) {
        StatisticConfig.setContext(context);
        // Must come before LogUploader and LogCollector are first loaded, since their static
        // directory paths are built from appName and the context at that moment.
        StatisticConfig.appName = TextUtils.isEmpty(appName) ? StatisticConfig.appName : appName;
        if (categories.isEmpty()) {
            Logger.w(logTag, "categories is empty");
        }

        StatisticConfig.setCategories(categories);

        logUploader = new LogUploader();
        logCollector = new LogCollector(logUploader);

        for (StatCategory category : categories) {
            logUploader.scheduleUpload(category.getName());
        }
    }

    public static StatisticManager getInstance() {
        // Null until init has run.
        return instance;
    }

    public static void init(@NonNull Context context, @NonNull List<StatCategory> categories, String appName) {
        instance = new StatisticManager(context, categories, appName);
    }


    public void log(StatEvent event) {
        Logger.d("Statistic", "Logging -> %s", event.toString());
        logCollector.collect(event);
    }
}
