// Stand-in for the Baidu update library: a newer version offered by the update server (filled by Gson from its JSON).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    int versionCode;
    String versionName;
    long appSize;
    long appPathSize;
    String appChangeLog;
    int forceUpdate;
    String downloadUrl;

    public long getAppSize() {
        return appSize;
    }

    public long getAppPathSize() {
        return appPathSize;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }
}
