/*
 * postAsyn builds a form body from params, posts it to url with the url as the request tag, and
 * enqueues the call on the shared client. On the network thread, a successful answer is parsed
 * with Gson into the callback's type and posted to onResponse on the main thread. A bad url, a
 * network failure, a non-2xx code, or an unparseable or empty body each become one onError call,
 * also on the main thread, through sendError.
 */
package com.galdaria.webapp.https;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

/**
 * Form posts through one shared OkHttpClient; the answer is parsed with Gson into the callback's
 * type and handed back on the main thread.
 */
public class OkHttpClientManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    public static <T> void postAsyn(Context context, String url, Map<String, String> params,
                                    final BaseDelegate.ResultCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        FormEncodingBuilder form = new FormEncodingBuilder();
        // Null params post an empty form.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        final Request request;
        try {
            request = new Request.Builder().url(url).tag(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            sendError(main, null, url, e, callback);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendError(main, req, req.tag(), e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // The body is closed before throwing, because the error path never reads
                        // it.
                        response.body().close();
                        throw new IOException("HTTP " + response.code() + " from " + request.urlString());
                    }
                    // mType is the callback's type argument, so e.g. a ResultCallback<AdveMode>
                    // gets an AdveMode; string() reads the whole body into memory.
                    final T result = GSON.fromJson(response.body().string(), callback.mType);
                    if (result == null) {
                        // Gson gives null for an empty body; treating that as a parse failure
                        // means onResponse never receives null.
                        throw new JsonParseException("empty answer from " + request.urlString());
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, request.tag());
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    sendError(main, request, request.tag(), e, callback);
                }
            }
        });
    }

    private static void sendError(Handler main, final Request request, final Object tag, final Exception e,
                                  final BaseDelegate.ResultCallback<?> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, tag, e);
            }
        });
    }
}
