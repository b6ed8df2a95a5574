/*
 * Asks the running-process list and the package manager about this app and others: whether the
 * current process has a given name, the app's version name, and whether a package is installed.
 * Each method reads through the Context it is given and keeps no state.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用包工具类
 */
public class AppUtils {

    /**
     * 判断软件是否在<pre>:name</pre>进程下，防止第三方SDK多次初始化
     *
     * @return {@code true}: 在<pre>:name</pre>下<br>{@code false}: 不在<pre>:name</pre>下
     */
    public static boolean isNamedProcess(Context context, String name) {
        if (context == null) return false;
        // The current process is found by its pid in the running list, and its name must then
        // equal name as ObjectUtils.isEquals decides.
        int pid = android.os.Process.myPid();
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the system returns no process list, the check passes and true is returned.
        if (manager.getRunningAppProcesses() == null) return true;
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid && ObjectUtils.isEquals(name, process.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前版本名称（versionName）
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = null;
        PackageManager manager = context.getPackageManager();
        try {
            // Flags 0 asks only for the basic package info, which includes versionName.
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info.versionName;
    }

    /**
     * 检测手机是否安装了某个应用程序
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getApplicationContext().getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入packageNames list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                packageNames.add(pinfo.get(i).packageName);
            }
        }
        // A null package list leaves packageNames empty and gives false; the package name must
        // match exactly.
        return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }

}
