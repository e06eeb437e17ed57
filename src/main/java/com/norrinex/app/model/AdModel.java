/*
 * Response wrapper that adds a list of AdEntity to the common status fields. data stays null
 * unless it is filled.
 */
package com.norrinex.app.model;

import java.util.ArrayList;

/**
 * 启动页广告接口的返回
 */
public class AdModel extends BaseBeanModel {
    private ArrayList<AdEntity> data;

    public ArrayList<AdEntity> getData() {
        return data;
    }
}
