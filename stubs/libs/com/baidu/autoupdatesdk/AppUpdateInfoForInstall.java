// Stand-in for the Baidu update library: an update already downloaded and waiting to be installed (the stand-in never has one).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private String installPath;

    public String getInstallPath() {
        return installPath;
    }
}
