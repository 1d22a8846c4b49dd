// Stand-in for the phone maker's com.huawei.android.app.ActivityManagerEx (outside code not served
// by any registry): answers from the platform ActivityManager of the running application.
package com.huawei.android.app;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;

import java.util.List;

public class ActivityManagerEx {
    private static ActivityManager activityManager() {
        Context context = ActivityThread.currentApplication();
        return context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Name of the package running in the process with this pid, or null when no running process
     * has it.
     */
    public static String getPackageNameForPid(int pid) {
        ActivityManager am = activityManager();
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                if (info.pkgList != null && info.pkgList.length > 0) {
                    return info.pkgList[0];
                }
                return info.processName;
            }
        }
        return null;
    }

    /**
     * The most recent running tasks, at most maxNum of them.
     */
    public static List<ActivityManager.RunningTaskInfo> getTasks(int maxNum) {
        ActivityManager am = activityManager();
        return am == null ? null : am.getRunningTasks(maxNum);
    }
}
