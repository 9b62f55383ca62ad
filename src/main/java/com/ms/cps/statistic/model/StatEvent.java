/*
 * Collects one record's fields in a JSONObject, stamped at construction with its event name and
 * its creation time in milliseconds.
 */
package com.ms.cps.statistic.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics record of a category. toString() is the record as JSON, with the time it was
 * made.
 */
public class StatEvent {
    private final String category;
    private final JSONObject record = new JSONObject();

    public StatEvent(String category, String event) {
        this.category = category;
        put("event", event);
        put("time", System.currentTimeMillis());
    }

    /**
     * Returns this so that puts can chain. A NaN or infinite number makes JSONObject throw, which
     * is rethrown unchecked. A repeated key replaces its value, event and time included.
     */
    public StatEvent put(String key, Object value) {
        try {
            record.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return record.toString();
    }
}
