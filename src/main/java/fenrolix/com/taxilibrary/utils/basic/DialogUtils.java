/*
 * Shows an alert dialog with a title, a message and a single confirm button, in a resource-id form
 * and a plain-text form. Also checks whether the device has an available active network.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

/**
 *
 * 弹出提示工具类
 *
 */
public class DialogUtils {
    /**
     * 弹出提示
     *
     * @param title      标题资源id
     * @param iMessageId 消息资源id
     */
    public static void showTip(Activity act, int title, int iMessageId) {
        // title and iMessageId are string resource ids, which the builder resolves against act.
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final AlertDialog alertDialog = builder.create();
        builder.setTitle(title);
        builder.setMessage(iMessageId);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Builds the same dialog as the resource-id form, but takes the title and message as text.
     */
    public static void showTip(Activity act, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final AlertDialog alertDialog = builder.create();
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        builder.show();
    }

    public static boolean dataConnectionStatus = false;

    /**
     * 检查当前网络是否可用，不可用返回false
     */
    public static boolean is_Network_Available(Context con) {
        // A null context or no active network gives false; otherwise the result is the active
        // network's isAvailable flag.
        if (con != null) {
            // The service is taken from the application context, not from con itself.
            ConnectivityManager cm = (ConnectivityManager) con
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo != null) {
                return networkinfo.isAvailable();
            }
        }
        return false;
    }
}
