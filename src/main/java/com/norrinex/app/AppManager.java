/*
 * Singleton entry point for quitting. exitApp finishes every screen in MyApplication's full list,
 * then those in its order-flow list, and empties both lists.
 */
package com.norrinex.app;

import com.norrinex.app.application.MyApplication;

/**
 * 应用界面管理：退出应用时关闭记录的所有界面
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void exitApp() {
        MyApplication.getInstance().exitAllActivity();
        MyApplication.getInstance().finishActivities();
    }
}
