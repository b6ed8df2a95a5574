/*
 * Reads this app's own version code and name from its PackageInfo, returning 0 or an empty string
 * when the lookup fails.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class PackageUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 requests the basic record, which already carries both version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }
}
