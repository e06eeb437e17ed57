/*
 * Application subclass that sets up logging, RongIM chat and XG push once per process, and keeps
 * two lists of open activities. instance is set in onCreate, so getInstance returns null before
 * the application is created. Screens join a list through addActivity or add2Activities.
 * exitAllActivity and finishActivities run finishAll over the matching list.
 */
package com.norrinex.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.android.tpush.XGPushManager;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化日志、融云和信鸽推送，并记录打开的界面以便统一关闭
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    public static Context mContext;
    /**
     * 所有界面，退出和注销时关闭
     */
    private final List<Activity> activityList = new ArrayList<>();
    /**
     * 下单、支付流程中的界面，支付结果页关闭它们
     */
    private final List<Activity> orderFlowActivities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
        RongIM.init(this);
        XGPushManager.registerPush(this);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exitAllActivity() {
        finishAll(activityList);
    }

    public void add2Activities(Activity activity) {
        orderFlowActivities.add(activity);
    }

    public void finishActivities() {
        finishAll(orderFlowActivities);
    }

    private void finishAll(List<Activity> list) {
        // Skips activities that are already finishing, so finish is not called on them again.
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop rather than inside it, so the list is not changed while it is
        // being iterated. A later call then starts from an empty list.
        list.clear();
    }
}
