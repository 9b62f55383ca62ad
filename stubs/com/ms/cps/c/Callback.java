// Adapter for the repackaged HTTP client: the callback of an enqueued call, as okhttp3.Callback.
package com.ms.cps.c;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
