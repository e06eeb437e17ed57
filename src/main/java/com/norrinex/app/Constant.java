/*
 * Central list of server endpoints, plus a little shared mutable state. Each endpoint is API plus
 * "Controller/action", and API is HOST plus "/Api/", so the host setting read at class load
 * reaches all of them. UID_TOKEN and amapLocation are plain public statics that screens write and
 * read directly, with no locking. timeArray is the same array object as timeArray1, so writing an
 * element through one name also changes what the other returns.
 */
package com.norrinex.app;

import com.amap.api.location.AMapLocation;

/**
 * Server addresses and values shared between screens.
 * The host is one setting, the system property "norrinex.host", which points at this machine by
 * default.
 */
public class Constant {
    /**
     * Read once, when the class loads, so setting the property after that has no effect. The value
     * comes from a runtime call rather than a literal, so neither it nor the strings built from it
     * are compile-time constants. Other classes therefore read the resolved value instead of
     * inlining it.
     */
    public static final String HOST = System.getProperty("norrinex.host", "http://localhost:8765");
    /**
     * Is the same string as HOST, so web pages and the API always share one host and one setting.
     */
    public static final String BASE_WEB = HOST;
    /**
     * Ends with a slash, so each endpoint below adds "Controller/action" with no leading slash.
     * For example, LOGIN resolves to HOST + "/Api/Login/login". Changing the "/Api/" prefix here
     * moves every endpoint at once.
     */
    private static final String API = HOST + "/Api/";

    /**
     * "/uid/{personId}/token/{token}" of the logged-in user, appended to web page paths; set at
     * login.
     */
    public static String UID_TOKEN = "";
    /**
     * The last successful location fix.
     */
    public static AMapLocation amapLocation;

    /**
     * Half-hour slot labels from 08:00: index i is 08:00 plus 30 minutes times i.
     */
    public static String[] timeArray1 = {"08:00", "08:30", "09:00", "09:30", "10:00", "10:30", "11:00", "11:30",
            "12:00", "12:30", "13:00", "13:30", "14:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00",
            "17:30", "18:00", "18:30", "19:00", "19:30", "20:00", "20:30", "21:00", "21:30", "22:00", "22:30",
            "23:00", "23:30"};
    /**
     * The work schedule grid's labels for the same slots.
     */
    public static String[] timeArray = timeArray1;

    // 启动、登录、用户
    public static final String GET_AD = API + "Index/getAd";
    public static final String GET_CODE = API + "Login/randomCode";
    /**
     * Like every constant in this class, it is a full URL ready to pass to a request. Renaming a
     * server route means editing only the text after API.
     */
    public static final String LOGIN = API + "Login/login";
    public static final String LOGOUT = API + "User/logout";
    public static final String GET_USER_INFO_BY_ID = API + "User/getUserInfoById";
    public static final String GET_USER_INFO = API + "User/getUserInfo";
    public static final String EDIT_USER_PROFILE = API + "User/editProfile";
    public static final String CHANGE_AVATAR = API + "User/changeAvatar";
    public static final String SWITCH_IDENTITY = API + "User/switchIdentity";
    public static final String GET_PUSH_STATUS = API + "User/getPushStatus";
    public static final String UPDATE_PUSH_STATUS = API + "User/updatePushStatus";
    public static final String REAL_NAME_AUTHENTICATE = API + "User/realNameAuthenticate";

    // 首页、分类
    public static final String GET_CAROUSEL = API + "Index/getCarousel";
    public static final String GET_HOME_GOODS = API + "Index/getHomeGoods";
    public static final String GET_HOME_TECHNICIAN = API + "Index/getHomeTechnician";
    public static final String GET_CITY = API + "Index/getCity";
    public static final String GET_ALL_TYPE = API + "Goods/getAllType";
    public static final String GET_GOODS_BY_TYPE = API + "Goods/getGoodsByType";
    public static final String GET_GOOD_DETAIL = API + "Goods/getGoodDetail";
    public static final String GET_STAR_TECHNICIAN = API + "Technician/getStarTechnician";
    public static final String CANCEL_COLLECT_TECH = API + "Technician/cancelCollect";

    // 订单
    public static final String GET_ADDRESS_DETAIL = API + "Address/getAddressDetail";
    public static final String SUBMIT_ORDER = API + "Order/submitOrder";
    public static final String GET_ORDER_LIST = API + "Order/getOrderList";
    public static final String CANCEL_ORDER = API + "Order/cancelOrder";
    public static final String CANCEL_SERVICE = API + "Order/cancelService";
    public static final String CONTINUE_SERVICE = API + "Order/continueService";
    public static final String TECHNICIAN_MISS = API + "Order/technicianMiss";
    public static final String USER_MISS = API + "Order/userMiss";
    public static final String START_SERVICE = API + "Order/startService";
    public static final String ARRIVE = API + "Order/arrive";
    public static final String COMPLETE = API + "Order/complete";
    /**
     * The Schedule controller is used both here and in the store group (GET_MY_SCHEDULE,
     * EDIT_SCHEDULE). These two differ only by the "30" suffix on the action.
     */
    public static final String GET_DATE_TIME = API + "Schedule/getDateTime";
    public static final String GET_DATE_TIME_30 = API + "Schedule/getDateTime30";
    /**
     * Both payment routes sit under the Payment controller: "pay" here and "recharge" on the next
     * line.
     */
    public static final String API_PAYMENT = API + "Payment/pay";
    public static final String API_PAYMENT_RECHARGE = API + "Payment/recharge";

    // 门店
    public static final String GET_TECHNICIAN_APPLY_STATUS = API + "Technician/getApplyStatus";
    public static final String GET_TECHNICIAN_APPLY_INFO = API + "Technician/getApplyInfo";
    public static final String APPLY_TECHNICIAN = API + "Technician/apply";
    public static final String GET_TECHNICIAN_INFO = API + "Technician/getInfo";
    public static final String EDIT_TECHNICIAN_PROFILE = API + "Technician/editProfile";
    public static final String GET_MY_SCHEDULE = API + "Schedule/getMySchedule";
    public static final String EDIT_SCHEDULE = API + "Schedule/editSchedule";
    public static final String GET_PRODUCT_LIST = API + "Product/getProductList";
    public static final String GET_SERVICE_TYPE = API + "Product/getServiceType";
    public static final String GET_UNIT_TYPE = API + "Product/getUnitType";
    public static final String RELEASE_PRODUCT = API + "Product/release";
    public static final String UP_DOWN = API + "Product/upDown";
    public static final String SUBMIT_APPROVAL = API + "Product/submitApproval";
    public static final String DELETE_PRODUCT = API + "Product/delete";

    // 账户
    public static final String GET_MY_INCOME = API + "Account/getMyIncome";
    public static final String GET_TRADE_LIST = API + "Account/getTradeList";
    public static final String GET_MY_BANK_CARD = API + "Account/getMyBankCard";
    public static final String GET_BANK_LIST = API + "Account/getBankList";
    public static final String BIND_BANK_CARD = API + "Account/bindBankCard";
    public static final String UNBIND_BANK_CARD = API + "Account/unbindBankCard";
    public static final String SET_PWD = API + "Account/setPwd";
    public static final String MODIFY_PWD = API + "Account/modifyPwd";
}
