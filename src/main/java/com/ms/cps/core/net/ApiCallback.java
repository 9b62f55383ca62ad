package com.ms.cps.core.net;

import com.ms.cps.c.Call;
import com.ms.cps.c.Callback;
import com.ms.cps.c.Response;
import com.ms.cps.core.net.model.ApiResponse;
import com.ms.cps.core.net.parser.ResponseParser;

import java.io.IOException;

/**
 * Maps every outcome to exactly one ResponseCallback call. Nothing is reported when the callback
 * is null.
 */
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
            callback.onFailure(8192, e.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.d() || callback == null || parser == null) {
            if (callback != null) {
                // The code is 0x2000 OR'd with the response code. For example, 404 gives 8596.
                callback.onFailure(0x2000 | response.code(), response.message());
            }
            response.close();
            return;
        }
        try {
            ApiResponse<T> apiRes = parser.parse(call.a().a().toString(), response.h());
            if (apiRes.isSuccess()) {
                callback.onSuccess(apiRes.getData());
            } else {
                // A server-level failure is 0x4000 OR'd with the API code. For example, 1 gives
                // 16385.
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
