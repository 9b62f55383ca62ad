/*
 * Request body that carries only the application id, serialized as app_id.
 */
package com.ms.cps.core.net.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class AppIdParam {
    @SerializedName("app_id")
    private String appId;

    public AppIdParam(@NonNull String appId) {
        this.appId = appId;
    }
}
