/*
 * Base of the response models here: AdModel, GoodsModel and HomeModel extend it and add only a
 * data list, so every response shares the status and error fields.
 */
package com.norrinex.app.model;

/**
 * 服务器返回的公共部分：statusCode 为 0 表示成功，errorMsg 为失败原因
 */
public class BaseBeanModel {
    private int statusCode;
    private String errorMsg;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
