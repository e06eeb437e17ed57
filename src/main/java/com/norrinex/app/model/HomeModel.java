/*
 * Response wrapper that adds a list of HomeEntity to the common status fields. data stays null
 * unless it is filled.
 */
package com.norrinex.app.model;

import java.util.ArrayList;

/**
 * 首页、分类等接口的返回
 */
public class HomeModel extends BaseBeanModel {
    private ArrayList<HomeEntity> data;

    public ArrayList<HomeEntity> getData() {
        return data;
    }
}
