package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Common response shape: code, msg, data.
 */
public class ApiResponse<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    private ApiResponse(int code, T data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public static <D> ApiResponse<D> create(int code, D data, String msg) {
        return new ApiResponse<>(code, data, msg);
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    /**
     * Only code 0 means success. Any other value, including a missing code field, which decodes to
     * 0, is judged by this rule.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
