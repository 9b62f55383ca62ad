package com.ms.cps.core.net.parser;

import android.support.annotation.NonNull;

import com.ms.cps.core.net.model.ApiResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Turns a ResponseBody into an ApiResponse. Subclasses use clazz to decode the data field.
 */
public abstract class ResponseParser<T> {
    protected Class<T> clazz;

    public static class ParseException extends Exception {
        /**
         * The original exception is kept as the cause.
         */
        public ParseException(Exception e) {
            super("ParseException", e);
        }
    }

    public abstract ApiResponse<T> parse(String url, ResponseBody response) throws IOException, ParseException;

    public ResponseParser(@NonNull Class<T> clazz) {
        this.clazz = clazz;
    }

}
