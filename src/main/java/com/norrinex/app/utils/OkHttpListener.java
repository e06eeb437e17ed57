/*
 * Acts as an okhttputils callback that parses each response body into the class of a sample model
 * and posts the result to a Handler under a fixed what. The sample instance serves only as a type
 * token and as a template for error objects made by reflection. Callers therefore always get a
 * message: the parsed object, an error instance of the same class, or null if that class cannot be
 * built.
 */
package com.norrinex.app.utils;

import android.os.Handler;

import com.google.gson.Gson;
import com.lzy.okhttputils.callback.AbsCallback;
import com.norrinex.app.model.BaseBeanModel;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调：把返回的 JSON 解析成传入实体的类型，以 what 发给 handler。
 * 网络或解析出错时发一个同类型的实体，statusCode 为 -1，errorMsg 为 "网络异常"。
 */
public class OkHttpListener extends AbsCallback<Object> {
    /**
     * One Gson instance shared by all listeners; Gson is thread-safe once built.
     */
    private static final Gson gson = new Gson();
    private final Handler handler;
    private final int what;
    private final Object model;

    public OkHttpListener(Handler handler, int what, Object model) {
        this.handler = handler;
        this.what = what;
        this.model = model;
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        // The body can be read only once; it is logged and then parsed from this string.
        String json = response.body().string();
        Logger.tag("返回数据 " + json);
        // Parses to the runtime class of the sample, so a new HomeModel() yields a HomeModel.
        return gson.fromJson(json, model.getClass());
    }

    @Override
    public void onResponse(boolean isFromCache, Object result, Request request, Response response) {
        // A null parse result, for example from an empty body, is replaced with the error model,
        // so a handler does not see null unless errorModel also fails.
        handler.sendMessage(handler.obtainMessage(what, result != null ? result : errorModel()));
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        Logger.tag("请求失败 " + e);
        handler.sendMessage(handler.obtainMessage(what, errorModel()));
    }

    private Object errorModel() {
        try {
            // Needs an accessible no-argument constructor; if the call throws, errorModel returns
            // null and that null is what the handler receives.
            Object error = model.getClass().getDeclaredConstructor().newInstance();
            // Only BaseBeanModel subclasses get statusCode -1 and the message; other types are
            // sent as a bare new instance.
            if (error instanceof BaseBeanModel) {
                ((BaseBeanModel) error).setStatusCode(-1);
                ((BaseBeanModel) error).setErrorMsg("网络异常");
            }
            return error;
        } catch (Exception e) {
            return null;
        }
    }
}
