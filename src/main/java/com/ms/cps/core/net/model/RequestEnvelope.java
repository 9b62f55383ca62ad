/*
 * Wraps any payload as data, next to the shared client description under info.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

public class RequestEnvelope<T> {
    @SerializedName("info")
    private ClientInfo info = CommonParams.getCommonInfo();

    @SerializedName("data")
    private T data;

    public RequestEnvelope(T data) {
        this.data = data;
    }
}
