/*
 * Decodes a JSON reply in two passes: first the envelope, with data left as a raw JSON tree, then
 * that tree into the requested class.
 */
package com.ms.cps.core.net.parser;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ms.cps.core.net.GsonHolder;
import com.ms.cps.core.net.model.ApiResponse;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class JsonResponseParser<T> extends ResponseParser<T> {
    private static Gson gson = GsonHolder.gson();

    private static final Type apiResponseType = new TypeToken<ApiResponse<JsonElement>>() {}.getType();

    public JsonResponseParser(@NonNull Class<T> clazz) {
        super(clazz);
    }

    @Override
    public ApiResponse<T> parse(String url, ResponseBody response) throws IOException, ParseException {
        // Read before the try, so a failure while reading the body surfaces as IOException rather
        // than ParseException.
        String bodyString = response.string();
        try {
            // An empty body makes Gson return null here, so getCode throws and the catch turns
            // that into ParseException; a missing data field decodes to null data.
            ApiResponse<JsonElement> tempRes = gson.fromJson(bodyString, apiResponseType);
            return ApiResponse.create(tempRes.getCode(),
                    gson.fromJson(tempRes.getData(), clazz),
                    tempRes.getMsg());
        } catch (Exception ioe) {
            throw new ParseException(ioe);
        }

    }
}
