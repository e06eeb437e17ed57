/*
 * Holds the account endpoint's response: a list of TradeEntity accounts under data, alongside the
 * inherited BaseBeanModel fields.
 */
package com.norrinex.app.model;

import java.util.ArrayList;

/**
 * 账户接口的返回
 */
public class TradeModel extends BaseBeanModel {
    private ArrayList<TradeEntity> data;

    public ArrayList<TradeEntity> getData() {
        return data;
    }
}
