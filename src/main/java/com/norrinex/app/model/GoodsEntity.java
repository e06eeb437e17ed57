/*
 * Goods record read through getters. Only status has a setter, so it is the one value that can
 * change after the object is filled. Every field, price included, is a String.
 */
package com.norrinex.app.model;

import java.io.Serializable;

/**
 * 商品（产品），可放进 Intent 传递
 */
public class GoodsEntity implements Serializable {
    private String goodsId;
    private String goodsName;
    /**
     * The price is text, so any sum or comparison needs parsing first.
     */
    private String goodsPrice;
    private String unit;
    /**
     * Two image fields sit side by side, goodsImage and goodsImages. Read the one the screen
     * fills.
     */
    private String goodsImage;
    private String goodsImages;
    private String updateTime;
    private String status;
    private String classifyName;
    private String classifyId;
    private String address;
    private String serveDetails;
    private String contact;
    private String phoneNum;
    /**
     * technicianId and technicianName tie the goods to the store that offers them.
     */
    private String technicianId;
    private String technicianName;
    private String prompt;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getUnit() {
        return unit;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsImages() {
        return goodsImages;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter, so the status can change locally while every other field keeps the value it
     * was given.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getAddress() {
        return address;
    }

    public String getServeDetails() {
        return serveDetails;
    }

    public String getContact() {
        return contact;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getTechnicianId() {
        return technicianId;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public String getPrompt() {
        return prompt;
    }
}
