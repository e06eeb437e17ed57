// Stand-in for the okhttputils library: entry point for form POSTs sent through okhttp3.
package com.lzy.okhttputils;

import com.lzy.okhttputils.request.PostRequest;

public class OkHttpUtils {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
