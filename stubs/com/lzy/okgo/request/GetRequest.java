// Replacement for OkGo (not served): a GET handed on to OkHttp, with the interceptors added to
// OkGo, retried as asked; the outcome is reported on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetRequest<T> {
    private final String url;
    private OkHttpClient client;
    private int retryCount;

    public GetRequest(String url) {
        this.url = url;
    }

    /**
     * The mode is ignored here; OkGo reads or writes its cache according to it.
     */
    public GetRequest<T> cacheMode(CacheMode mode) {
        return this;
    }

    public GetRequest<T> retryCount(int count) {
        retryCount = Math.max(count, 0);
        return this;
    }

    public GetRequest<T> client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public void execute(final Callback<T> callback) {
        // Without a client, each call builds a new OkHttpClient, whereas OkGo falls back to its
        // one shared client.
        OkHttpClient.Builder builder = (client != null ? client : new OkHttpClient()).newBuilder();
        for (Interceptor interceptor : OkGo.getInstance().getInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        final OkHttpClient http = builder.build();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Response<T> result = null;
            for (int attempt = 0; attempt <= retryCount && result == null; attempt++) {
                Call call = http.newCall(new Request.Builder().url(url).get().build());
                try (okhttp3.Response response = call.execute()) {
                    if (response.isSuccessful()) {
                        result = new Response<>(callback.convertResponse(response), response.code(), null);
                    } else if (attempt == retryCount) {
                        result = new Response<>(null, response.code(), new IOException("HTTP " + response.code()));
                    }
                } catch (Exception e) {
                    if (attempt == retryCount) {
                        result = new Response<>(null, -1, e);
                    }
                }
            }
            final Response<T> outcome = result;
            main.post(() -> {
                if (outcome.getException() == null) {
                    callback.onSuccess(outcome);
                } else {
                    callback.onError(outcome);
                }
            });
        }).start();
    }
}
