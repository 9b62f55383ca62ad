/*
 * Reads each file fully as UTF-8 and joins the texts in list order with no separator, then posts
 * them as one text/plain body. The callback hears exactly one outcome. An unreadable file reports
 * at once on the caller's thread. Otherwise OkHttp reports later from its own thread.
 */
package com.ms.cps.statistic.upload;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * Sends the records of a batch of files, one after another, as the text body of one POST.
 */
public class UploadClient {
    /**
     * The code of a failure that has no HTTP status: unreadable files or no answer.
     */
    public static final int ERROR_IO = -1;

    /**
     * One client per UploadClient instance, reused by every upload: 5 s to connect and 10 s to
     * read the answer.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public void upload(String url, List<File> files, final UploadCallback callback) {
        StringBuilder records = new StringBuilder();
        try {
            for (File file : files) {
                // try-with-resources closes each file's source even when the read fails; one
                // unreadable file ends the whole batch before any request is made.
                try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                    records.append(source.readUtf8());
                }
            }
        } catch (IOException e) {
            callback.onFailure(ERROR_IO, e.getMessage());
            return;
        }
        // An empty file list still posts, with an empty body.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), records.toString());
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's dispatcher thread; timeouts and connection errors both arrive
                // here as ERROR_IO.
                callback.onFailure(ERROR_IO, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so the response is closed first to free the connection;
                // the status code and message stay readable after close.
                response.close();
                if (response.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    // Any status outside 2xx is passed on as the code, e.g. 500 together with its
                    // reason phrase.
                    callback.onFailure(response.code(), response.message());
                }
            }
        });
    }
}
