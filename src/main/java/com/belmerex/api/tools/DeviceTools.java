/*
 * Answers process questions from the ActivityManager's list of running processes: the calling
 * process's name, and whether the app's main process is in the foreground. When the service or the
 * list is missing, the first falls back to the package name and the second to false.
 */
package com.belmerex.api.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 设备/进程相关工具
 */
public class DeviceTools {

    /**
     * 当前进程名（主进程即包名）；取不到时返回包名
     */
    public static String getAppProcessName(Context context) {
        // Matches on the calling pid, so a process with its own name gets that name rather than
        // the package name.
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Only the process named exactly as the package counts, so another process of the app in
        // the foreground does not make this true. Importance must equal IMPORTANCE_FOREGROUND; any
        // other level gives false.
        String packageName = context.getApplicationContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
