/*
 * Keeps one process-wide instance holding the logged-in user and screen-to-screen state. save
 * stores the user and builds Constant.UID_TOKEN. autoLogin restores the saved JSON and routes to a
 * home screen by identity. logout clears the stored keys and resets userData to an empty object.
 * Other classes read and write the public fields directly.
 */
package com.norrinex.app.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrinex.app.Constant;
import com.norrinex.app.activity.customer.MainActivity;
import com.norrinex.app.activity.technician.TechnicianMainActivity;
import com.norrinex.app.application.MyApplication;
import com.norrinex.app.model.UserEntity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 当前登录用户，以及各界面之间共用的数据
 */
public class UserManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final UserManager instance = new UserManager();
    /**
     * 保存整个用户资料（JSON）的键，自动登录时由它恢复
     */
    private static final String KEY_USER = "user";

    /**
     * 登录前也不为空：未登录时的请求同样会读取 token
     */
    public UserEntity userData = new UserEntity();
    /**
     * 首页选中的分类，分类页据此加载
     */
    public String classifyId;
    /**
     * 选择的服务时间，"yyyy-MM-dd HH:mm" 或 "不指定"
     */
    public String serviceTime;
    /**
     * 未读消息数，没有时为空
     */
    public String unreadCount;
    /**
     * 发布产品时选的图片，各处持有同一个列表，不能重新赋值
     */
    public final ArrayList<String> imageList = new ArrayList<>();
    /**
     * 图片网格末尾“添加”格的占位
     */
    public final ArrayList<String> imageEmpty = new ArrayList<>();
    /**
     * Sets, so ticking the same skill twice keeps one entry; the two sets are filled separately
     * and share no order.
     */
    public HashSet<String> skillIdList = new HashSet<>();
    public HashSet<String> skillNameList = new HashSet<>();
    /**
     * 排班中选中的时间格
     */
    public ArrayList<Float> timeList = new ArrayList<>();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * 保存登录用户：写入 uid、token、personId 和整个用户资料，并更新网页地址用的 UID_TOKEN
     */
    public void save(Context context, UserEntity user) {
        // Replaced before the writes so that in-memory readers see the new user even while apply()
        // is still writing to disk.
        userData = user;
        // Uses the default shared preferences, the same file U.getPreferences reads, so "uid" and
        // "token" can be read there; "uid" and "personId" both get the person id.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("uid", user.getPersonId())
                .putString("token", user.getToken())
                .putString("personId", user.getPersonId())
                .putString(KEY_USER, new Gson().toJson(user))
                .apply();
        // Builds a path fragment such as "/uid/42/token/abc" from the user's id and token.
        Constant.UID_TOKEN = "/uid/" + user.getPersonId() + "/token/" + user.getToken();
    }

    /**
     * 用保存的用户资料自动登录，按身份打开首页并关闭启动页
     */
    public void autoLogin(Activity activity, String uid, String token) {
        String json = PreferenceManager.getDefaultSharedPreferences(activity).getString(KEY_USER, null);
        // Restores the exact profile that save serialised under KEY_USER.
        userData = new Gson().fromJson(json, UserEntity.class);
        // Built from the uid and token the caller passes in, not from the restored profile.
        Constant.UID_TOKEN = "/uid/" + uid + "/token/" + token;
        // Identity "1" opens MainActivity; any other value, including null, opens
        // TechnicianMainActivity.
        activity.startActivity(new Intent(activity, TextUtils.equals(userData.getIdentity(), "1") ?
                MainActivity.class : TechnicianMainActivity.class));
        // Finishes the calling screen so that Back from the home screen does not return to it.
        activity.finish();
    }

    /**
     * 注销：清除保存的用户并关闭所有界面
     */
    public void logout(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("uid").remove("token").remove("personId").remove(KEY_USER).apply();
        // A fresh empty object rather than null, so code that reads userData after logout keeps
        // working.
        userData = new UserEntity();
        Constant.UID_TOKEN = "";
        MyApplication.getInstance().exitAllActivity();
        MyApplication.getInstance().finishActivities();
    }
}
