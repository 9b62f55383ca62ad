/*
 * Holds one Gson instance, shared for serializing request envelopes.
 */
package com.ms.cps.core.net;

import com.google.gson.Gson;

public class GsonHolder {
    private static Gson gson = new Gson();

    public static Gson gson() {
        return gson;
    }
}
