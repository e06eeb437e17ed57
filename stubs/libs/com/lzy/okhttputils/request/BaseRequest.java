// Stand-in for the okhttputils library: a request that collects form parameters and runs through okhttp3, answering on the main thread.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    protected abstract Request buildRequest();

    /** Sends the request; parseNetworkResponse runs on the network thread, the other callbacks on the main thread. */
    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = buildRequest();
        } catch (final Exception e) {
            // isFromCache is always false here, since this stub has no cache, unlike okhttputils,
            // whose cache modes can answer from its cache.
            main.post(() -> callback.onError(false, null, null, e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(false, call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        final IOException e = new IOException("HTTP " + response.code());
                        main.post(() -> callback.onError(false, call, response, e));
                        return;
                    }
                    final T t = callback.parseNetworkResponse(response);
                    main.post(() -> callback.onResponse(false, t, request, response));
                } catch (final Exception e) {
                    main.post(() -> callback.onError(false, call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
