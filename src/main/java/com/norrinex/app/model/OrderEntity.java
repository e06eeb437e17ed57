/*
 * Read-only order record with getters only. Every field is a String, including counts, prices and
 * yes/no flags such as userMiss, isDispute and isArrive, so callers compare or parse text.
 */
package com.norrinex.app.model;

/**
 * 订单，也用于排班和可预约时间（orderTime 为 "开始,结束#开始,结束"）
 */
public class OrderEntity {
    private String orderId;
    private String status;
    private String goodsId;
    private String goodsName;
    private String goodsImage;
    private String goodsPrice;
    /**
     * count and totalPrice are text; parse them before doing any arithmetic.
     */
    private String count;
    private String totalPrice;
    /**
     * Kept as one raw string; splitting it into ranges is left to whoever reads it.
     */
    private String orderTime;
    private String timeTitle;
    /**
     * The flags userMiss, isDispute, technicianMiss, isuserwait, isArrive and isuseragain are
     * Strings, so tests must compare text, not booleans.
     */
    private String userMiss;
    private String isDispute;
    private String technicianName;
    private String technicianMiss;
    private String isuserwait;
    /**
     * customerName and customerPhoneNum identify the buyer, while technicianName names the store
     * side of the same order.
     */
    private String customerName;
    private String customerPhoneNum;
    private String isArrive;
    private String isuseragain;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getCount() {
        return count;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public String getUserMiss() {
        return userMiss;
    }

    public String getIsDispute() {
        return isDispute;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public String getTechnicianMiss() {
        return technicianMiss;
    }

    public String getIsuserwait() {
        return isuserwait;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhoneNum() {
        return customerPhoneNum;
    }

    public String getIsArrive() {
        return isArrive;
    }

    public String getIsuseragain() {
        return isuseragain;
    }
}
