/*
 * Response wrapper that adds a list of GoodsEntity to the common status fields. data stays null
 * unless it is filled.
 */
package com.norrinex.app.model;

import java.util.ArrayList;

/**
 * 商品接口的返回
 */
public class GoodsModel extends BaseBeanModel {
    private ArrayList<GoodsEntity> data;

    public ArrayList<GoodsEntity> getData() {
        return data;
    }
}
