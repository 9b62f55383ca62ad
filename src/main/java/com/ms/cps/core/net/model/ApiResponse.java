/*
 * Generic reply envelope holding a status code, a message and typed data; parsers build it through
 * create, and callers test isSuccess before reading data.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    /**
     * Private, so code outside the class builds instances through create, which infers the data
     * type.
     */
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
     * Only code 0 means success. A missing code field decodes to 0 and so counts as success.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
