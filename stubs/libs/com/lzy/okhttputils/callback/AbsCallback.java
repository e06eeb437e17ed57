// Stand-in for the okhttputils library: the callback a request reports to.
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Runs on the network thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /** Runs on the main thread. */
    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    /** Runs on the main thread, for a network failure, a non-2xx reply or a parse exception. */
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }
}
