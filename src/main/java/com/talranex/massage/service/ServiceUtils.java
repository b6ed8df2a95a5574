/*
 * Checks whether a service with the given class name appears among the running services that the
 * system ActivityManager reports.
 */
package com.talranex.massage.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务工具
 */
public class ServiceUtils {

    /**
     * 判断服务是否在运行
     *
     * @param serviceName 服务的完整类名
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are requested. Each entry's class name is compared by
        // exact, case-sensitive equality.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo info : list) {
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
