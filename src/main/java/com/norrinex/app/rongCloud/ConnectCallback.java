/*
 * Logs each RongIMClient connection outcome (success with the user id, an error code, or a
 * rejected token) under one tag and does nothing else.
 */
package com.norrinex.app.rongCloud;

import com.norrinex.app.utils.Logger;

import io.rong.imlib.RongIMClient;

/**
 * 融云连接结果，只记录日志
 */
public class ConnectCallback extends RongIMClient.ConnectCallback {
    private static final String TAG = "RongConnect";

    @Override
    public void onSuccess(String userId) {
        Logger.i(TAG, "连接成功 " + userId);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Logger.e(TAG, "连接失败 " + errorCode);
    }

    @Override
    public void onTokenIncorrect() {
        Logger.e(TAG, "token 无效");
    }
}
