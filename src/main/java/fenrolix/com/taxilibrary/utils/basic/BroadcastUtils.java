/*
 * Sends implicit broadcasts through the Application stored by init, carrying an action alone or an
 * action plus one Parcelable or int extra. init must run before any send, because every send uses
 * that static field.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;

public class BroadcastUtils {

    /**
     * Set only by init and shared by all the send overloads.
     */
    private static Application context;

    public static void init(Application context) {
        BroadcastUtils.context = context;
    }

    /**
     * 发送无参广播
     */
    public static void send(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * 发送有参广播
     */
    public static void send(String action, String key, Parcelable values) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(key, values);
        context.sendBroadcast(intent);
    }

    public static void send(String action, String key, int values) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(key, values);
        context.sendBroadcast(intent);
    }
}
