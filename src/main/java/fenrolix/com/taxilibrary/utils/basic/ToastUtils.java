/*
 * Shows short or long toasts through the Application kept by init, so callers need no Activity to
 * show one.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.Application;
import android.widget.Toast;

/**
 * 吐司提示类，init 之后使用
 */
public class ToastUtils {

    private static Application context;

    public static void init(Application application) {
        context = application;
    }

    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId is a string resource id, resolved by Toast itself.
     */
    public static void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
