// Adapter for the repackaged HTTP client's logging: a logger writing each line to android.util.Log.
package com.ms.cps.c.b;

import android.util.Log;

public final class a_2 implements okhttp3.logging.HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Log.d("http", message);
    }
}
