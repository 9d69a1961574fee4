/*
 * Application base class that finds the name of its own process by matching the current pid
 * against the system's list of running app processes.
 */
package com.peltarel.house;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class BaseApplication extends Application {

    protected String getCurProcessName() {
        //获取当前进程id
        int appPid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runApps = am.getRunningAppProcesses();
        if (runApps != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runApps) {
                if (appProcess.pid == appPid) {
                    return appProcess.processName;
                }
            }
        }
        // Reached when the process list is null or no entry has this pid, so callers must be ready
        // for a null name.
        return null;
    }

}
