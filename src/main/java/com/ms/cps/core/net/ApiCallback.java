/*
 * Adapts an OkHttp callback to ResponseCallback. Transport errors, non-successful HTTP replies and
 * API-level failures each become onFailure, with a code that tags the source. A successful parsed
 * ApiResponse becomes onSuccess with its data. Both are called on OkHttp's callback thread.
 */
package com.ms.cps.core.net;

import com.ms.cps.core.net.model.ApiResponse;
import com.ms.cps.core.net.parser.ResponseParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiCallback<T> implements Callback {

    private ResponseCallback<T> callback;
    private ResponseParser<T> parser;

    public ApiCallback(ResponseCallback<T> callback, ResponseParser<T> parser) {
        this.callback = callback;
        this.parser = parser;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) {
            // 8192 is 0x2000, the transport tag, with no status bits added.
            callback.onFailure(8192, e.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful() || callback == null || parser == null) {
            if (callback != null) {
                // The HTTP status is ORed into 0x2000, so 404 gives 8596. A missing parser also
                // lands here, so even a 200 reply reports 8392.
                callback.onFailure(0x2000 | response.code(), response.message());
            }
            response.close();
            return;
        }
        // try-with-resources closes the body on every path, including parse errors.
        try (ResponseBody body = response.body()) {
            ApiResponse<T> apiRes = parser.parse(call.request().url().toString(), body);
            if (apiRes.isSuccess()) {
                callback.onSuccess(apiRes.getData());
            } else {
                // API codes are ORed into 0x4000, so code 1 gives 16385.
                callback.onFailure(0x4000 | apiRes.getCode(), apiRes.getMsg());
            }
        } catch (IOException e) {
            callback.onFailure(8192, e.getMessage());
            e.printStackTrace();
        } catch (ResponseParser.ParseException e) {
            e.printStackTrace();
            callback.onFailure(4097, e.getMessage());
        }
    }
}
