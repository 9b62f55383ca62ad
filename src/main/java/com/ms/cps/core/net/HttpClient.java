/*
 * Process-wide HTTP client over OkHttp with a 20 MiB disk cache under the app cache directory.
 * post sends its parameter, wrapped in a RequestEnvelope, as JSON. get fetches a URL unless
 * CacheUtil already holds a file for it. Both first require a connected network and then hand the
 * reply to ApiCallback, with a parser chosen from the callback's type argument. Failures found
 * before sending use the same onFailure path: 4096 for no network and 4097 when the call cannot be
 * queued.
 */
package com.ms.cps.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ms.cps.common.file.FileUtil;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.net.model.RequestEnvelope;
import com.ms.cps.core.net.parser.CacheResponseParser;
import com.ms.cps.core.net.parser.JsonResponseParser;
import com.ms.cps.core.net.parser.ResponseParser;
import com.ms.cps.core.util.CacheUtil;
import com.ms.cps.lib.base.SdkConfig;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {

    /**
     * Built when the class is first loaded, so the cache directory comes from whatever
     * ContextManager.appContext() returns at that moment.
     */
    private static HttpClient instance = new HttpClient();
    private OkHttpClient okClient;

    private HttpClient() {
        HttpLoggingInterceptor loggingInterceptor = null;
        // Logging is attached only when SdkConfig.debug is set. If creating it throws, requests
        // simply go unlogged.
        if (SdkConfig.debug) {
            try {
                loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } catch (Throwable ignore) {
            }
        }
        File cacheDir = new File(FileUtil.getCacheDir(ContextManager.appContext()), "okhttp_cache");
        // 20 * 1024 * 1024 = 20,971,520 bytes for OkHttp's response cache.
        Cache cache = new Cache(cacheDir, 20 * 1024 * 1024);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .cache(cache);

        if (loggingInterceptor != null) {
            builder.addInterceptor(loggingInterceptor);
        }
        okClient = builder.build();
    }

    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * Reports code 4096 and returns false when disconnected, so the caller stops before building a
     * request.
     */
    private <T> boolean checkNetwork(ResponseCallback<T> callback) {
        if (!isNetworkConnected(ContextManager.appContext())) {
            if (callback != null) {
                callback.onFailure(4096, "network is invalid");
            }
            return false;
        }
        return true;
    }

    private static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        // A null ConnectivityManager or no active network counts as disconnected.
        return info != null && info.isConnected();
    }

    public void get(String url, ResponseCallback<Void> callback) {
        String filePath = CacheUtil.getCacheFilePath(CacheUtil.key(url));
        // A cached file for this URL counts as success: the callback gets onSuccess(null), no
        // request is made, and this works even offline.
        if (!TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        if (!checkNetwork(callback)) {
            return;
        }
        ResponseParser<Void> parser = null;
        if (callback != null) {
            // the callback's type argument decides what the response is parsed into
            Type[] types = callback.getClass().getGenericInterfaces();
            // The callback's class must list a parameterized interface first. An anonymous new
            // ResponseCallback<Foo>() {...} yields Foo.class, while other shapes make this cast or
            // the index fail.
            ParameterizedType actualType = (ParameterizedType) types[0];
            types = actualType.getActualTypeArguments();
            Class<Void> responseClass = (Class<Void>) types[0];
            parser = new CacheResponseParser(responseClass);
        }
        try {
            // enqueue returns at once; ApiCallback reports the result later on OkHttp's thread.
            okClient
                    .newCall(new Request.Builder().url(url).get().build())
                    .enqueue(new ApiCallback<>(callback, parser));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(4097, e.getMessage());
            }
        }
    }

    public <T> void post(String url, Object param, ResponseCallback<T> callback) {
        // Unlike get, post has no local-cache shortcut and needs a connection every time.
        if (!checkNetwork(callback)) {
            return;
        }
        // The body is Gson's JSON for a RequestEnvelope around param, sent as application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                GsonHolder.gson().toJson(new RequestEnvelope(param)));
        ResponseParser<T> parser = null;
        if (callback != null) {
            // the callback's type argument decides what the response is parsed into
            Type[] types = callback.getClass().getGenericInterfaces();
            ParameterizedType actualType = (ParameterizedType) types[0];
            types = actualType.getActualTypeArguments();
            // Same type lookup as in get, but the class feeds a JsonResponseParser.
            Class<T> responseClass = (Class<T>) types[0];
            parser = new JsonResponseParser<>(responseClass);
        }
        try {
            okClient
                    .newCall(new Request.Builder().url(url).post(body).build())
                    .enqueue(new ApiCallback<>(callback, parser));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(4097, e.getMessage());
            }
        }
    }
}
