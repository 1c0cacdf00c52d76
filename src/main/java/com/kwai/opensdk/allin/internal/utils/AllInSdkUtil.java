/*
 * Decides whether the code runs in the app's main process by finding the current pid among
 * ActivityManager's running processes.
 */
package com.kwai.opensdk.allin.internal.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class AllInSdkUtil {

    /**
     * True when this process's name equals the package name.
     */
    public static boolean isMainProcess(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null. That case and a pid missing from the list both
        // yield false.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // Returns at the first pid match, so a secondary process named like
                    // "package:remote" gives false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }
}
