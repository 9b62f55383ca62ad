/*
 * Turns an ad event into one app-category statistics record tagged with its site, and hands it to
 * the statistics manager through one shared instance.
 */
package com.brivozo.ad.sdk;

import com.ms.cps.core.stat.category.AppStatCategory;
import com.ms.cps.statistic.StatisticManager;
import com.ms.cps.statistic.model.StatEvent;

/**
 * Records ad events in the app statistics category.
 */
public class LogEvent {
    private static final LogEvent instance = new LogEvent();

    private LogEvent() {
    }

    public static LogEvent getInstance() {
        return instance;
    }

    /**
     * Dropped while statistics have not started.
     */
    public void logEvent(String site, String event) {
        StatisticManager manager = StatisticManager.getInstance();
        if (manager != null) {
            // StatEvent's constructor also puts the event name and its creation time into the
            // record.
            manager.log(new StatEvent(AppStatCategory.NAME, event).put("site", site));
        }
    }
}
