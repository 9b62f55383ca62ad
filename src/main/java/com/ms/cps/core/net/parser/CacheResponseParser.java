/*
 * Stores a response body in the disk cache under a key derived from the request URL, instead of
 * decoding it.
 */
package com.ms.cps.core.net.parser;

import android.support.annotation.NonNull;

import com.ms.cps.core.net.model.ApiResponse;
import com.ms.cps.core.util.CacheUtil;

import okhttp3.ResponseBody;

public class CacheResponseParser extends ResponseParser<Void> {
    public CacheResponseParser(@NonNull Class<Void> clazz) {
        super(clazz);
    }

    @Override
    public ApiResponse<Void> parse(String url, ResponseBody response) throws ParseException {
        try {
            String key = CacheUtil.key(url);
            // Streams the raw body to disk; a later response for the same URL replaces the earlier
            // entry.
            CacheUtil.saveFile(key, response.source());
        } catch (Exception e) {
            e.printStackTrace();
            throw new ParseException(e);
        }
        // Code 0 with no data or message, so callers see success once the file is written.
        return ApiResponse.create(0, null, null);
    }
}
