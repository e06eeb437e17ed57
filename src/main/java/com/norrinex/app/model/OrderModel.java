/*
 * Holds the order endpoint's response: a list of OrderEntity records under data, beside the fields
 * inherited from BaseBeanModel.
 */
package com.norrinex.app.model;

import java.util.ArrayList;

/**
 * 订单接口的返回
 */
public class OrderModel extends BaseBeanModel {
    private ArrayList<OrderEntity> data;

    public ArrayList<OrderEntity> getData() {
        return data;
    }
}
