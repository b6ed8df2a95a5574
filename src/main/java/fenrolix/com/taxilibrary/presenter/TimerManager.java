/*
 * Schedules one-shot and repeating wall-clock alarms that fire a broadcast carrying the type as
 * extra ALARM_TYPE, and cancels them. The type serves as both the PendingIntent request code and
 * the key of a static in-memory map. Scheduling the same name and type again replaces the earlier
 * intent. Cancelling only finds types scheduled since this process started.
 */
package fenrolix.com.taxilibrary.presenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;

public class TimerManager {
    private static final String TAG = "TimerManager";
    private static final long REPEATING_TIME = -1;

    /**
     * Holds the latest PendingIntent per type so that cancelAlarm can look it up.
     */
    private static SparseArray<PendingIntent> intents = new SparseArray<>();

    /**
     * @param context
     * @param triggerAtTime 开始时间(时间戳)
     * @param intentName    广播名称
     * @param type
     */
    public static void createDelaystartBroacast(final Context context, long triggerAtTime, String intentName, int type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(intentName);
        intent.putExtra("ALARM_TYPE", type);
        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent first, so an earlier
        // alarm for this name and type no longer fires.
        PendingIntent pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP takes an epoch-millisecond time and wakes the device when that time is
        // reached.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
        intents.put(type, pi);
        LogUtil.d(TAG, "createDelaystartBroacast: triggerAtTime=" + TimeUtils.getTime(triggerAtTime) + ", type=" + type);
    }

    /**
     * @param context
     * @param triggerAtTime  开始时间(时间戳)
     * @param intentName     广播名称
     * @param type           广播类型
     * @param intervalMillis 重复间隔毫秒(ms)
     */
    public static void setRepeatingBroacast(final Context context, long triggerAtTime, String intentName, int type, long intervalMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(intentName);
        intent.putExtra("ALARM_TYPE", type);
        PendingIntent pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Interval is in milliseconds, e.g. 60000 repeats every minute.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, intervalMillis, pi);
        intents.put(type, pi);
        LogUtil.d(TAG, "setRepeatingBroacast: triggerAtTime=" + TimeUtils.getTime(triggerAtTime)
                + ", intervalMillis=" + intervalMillis + ", type=" + type);
    }

    public static boolean cancelAlarm(Context context, int type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = intents.get(type);
        if (intent != null) {
            // The entry stays in the map after cancelling, so a second call for the same type
            // still returns true.
            alarmManager.cancel(intent);
            return true;
        }
        return false;
    }
}
