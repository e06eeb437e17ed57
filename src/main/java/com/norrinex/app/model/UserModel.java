/*
 * Holds the user endpoint's response: a list of UserEntity records under data, beside the
 * inherited BaseBeanModel fields.
 */
package com.norrinex.app.model;

import java.util.ArrayList;

/**
 * 用户接口的返回
 */
public class UserModel extends BaseBeanModel {
    private ArrayList<UserEntity> data;

    public ArrayList<UserEntity> getData() {
        return data;
    }
}
