/*
 * Builds a report's data-and-time object and tells whether two JSON objects hold the same text.
 */
package com.admeasure.sdk.library.core.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    /**
     * The report body: {"data": data, "time": time}.
     */
    public static JSONObject build(JSONObject data, double time) {
        JSONObject json = new JSONObject();
        try {
            json.put("data", data);
            json.put("time", time);
        } catch (JSONException e) {
            // JSONObject.put throws for a NaN or infinite time; it is rethrown unchecked, so
            // callers need no try.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * Same content, compared as JSON text; null equals only null.
     */
    public static boolean isEqual(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            return first == second;
        }
        // The text follows key insertion order, so equal content put in another order can compare
        // unequal.
        return first.toString().equals(second.toString());
    }
}
