/*
 * Holds the store-application status response, whose data is a single nested object rather than a
 * list. Callers read status, identity and isTechnician from getData() and compare the strings
 * against codes such as "1".
 */
package com.norrinex.app.model;

/**
 * 门店申请状态接口的返回，data 为单个对象
 */
public class OtherModel extends BaseBeanModel {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * status 为申请状态，identity 为当前身份（"1" 为终端用户），isTechnician 为 "1" 时已是门店
     */
    public static class Data {
        /**
         * Kept as an int, unlike the other two fields, so callers compare it numerically rather
         * than with string equality.
         */
        private int status;
        private String identity;
        private String isTechnician;

        public int getStatus() {
            return status;
        }

        public String getIdentity() {
            return identity;
        }

        public String getIsTechnician() {
            return isTechnician;
        }
    }
}
