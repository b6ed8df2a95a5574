/*
 * Static helpers that register a broadcast receiver with explicit flags on a given activity, with
 * one overload per activity type, each forwarding straight to that activity's registerReceiver.
 */
package fenrolix.com.taxilibrary;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.talranex.massage.massager.MassagerActivity;
import com.talranex.massage.usercenter.LoginActivity;

public final class ReceiverRegistration {
    /**
     * Returns what the platform registerReceiver returns: a current sticky broadcast matching the
     * filter, or null.
     */
    public static Intent registerReceiver(MassagerActivity activity,
                                  BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return activity.registerReceiver(receiver, filter, flags);
    }
    public static Intent registerReceiver(LoginActivity activity,
                                          BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return activity.registerReceiver(receiver, filter, flags);
    }
}
