/*
 * Runs a single session countdown on a CountDownTimer and publishes its progress through
 * EventBusUtil; clients bind and reach the instance through CountDownBinder.getService.
 * start(seconds) records the start time in preferences and builds a timer from time. Each tick
 * rewrites time to the whole seconds left, so pause() can save it and resume() can build a new
 * timer from it. onEnd clears isStart and sends the end event, both when the timer finishes and
 * when stop() is called. onStartCommand returns START_STICKY.
 */
package com.talranex.massage.massager;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talranex.massage.util.MyLogUtil;
import com.talranex.massage.util.TimeUtil;
import com.talranex.massage.util.eventbus.EventBusEvent;
import com.talranex.massage.util.eventbus.EventBusUtil;
import com.talranex.massage.util.eventbus.EventType;

import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

/**
 * Bound service that counts a session down and posts the remaining time as sticky event
 * TYPE_MASSAGER_TIME and the end as event TYPE_MASSAGER_END.
 */
public class CountDownService extends Service {

    private CountDownBinder binder = new CountDownBinder();

    /**
     * At most one timer exists: initStart, pause, resume and stop each cancel and null the
     * previous one before going on, so two timers never tick together.
     */
    private CountDownTimer countDownTimer;
    private Runnable runnable;
    //秒
    private long time = 1200;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Once posted, the runnable reposts itself every 1000 ms and sends message 0 to mHandler
        // each time, until it is removed from the handler.
        runnable = new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
                mHandler.postDelayed(this, 1000);
            }
        };
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /** A countdown still running when the service goes is cancelled with it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after killing it; the incoming intent
        // is not read.
        return START_STICKY;
    }

    public class CountDownBinder extends Binder {
        /**
         * Package-private, so only classes in this package can get the service from the binder.
         */
        CountDownService getService() {
            return CountDownService.this;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                EventBusEvent<Long> event = new EventBusEvent<>();
                // TYPE_MASSAGER_TIME carries the remaining milliseconds; sticky, so a subscriber
                // registering later still gets the latest value.
                event.setCode(EventType.TYPE_MASSAGER_TIME);
                MyLogUtil.e("发送时间指令         " + time);
                event.setData(endTime - System.currentTimeMillis());
                EventBusUtil.sendStickyEvent(event);
                // Counts down one per message; when time goes from 0 to -1, this same message also
                // triggers onEnd.
                time--;
                if (time < 0) {
                    onEnd();
                }
            }
        }
    };

    public void setStart(boolean start) {
        isStart = start;
    }

    private boolean isStart = false;

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    private boolean isPause = false;

    private long startTime = 0;
    private long endTime = 0;

    public void start() {
        // The default length is 1200 seconds, i.e. 20 minutes.
        start(1200);
    }

    private long lastTime = 0;

    private void initStart() {
        isPause = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The timer length is built from time: 1200 seconds gives 1200*1000 + 30 = 1,200,030 ms,
        // ticking every 1000 ms.
        countDownTimer = new CountDownTimer(time * 1000 + 30, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                EventBusEvent<Long> event = new EventBusEvent<>();
                event.setCode(EventType.TYPE_MASSAGER_TIME);
                MyLogUtil.e("发送时间指令         " + millisUntilFinished + "    " + time);
                event.setData(millisUntilFinished);
                EventBusUtil.sendStickyEvent(event);
                isStart = true;
                // Integer division truncates, e.g. 599,980 ms left gives time 599, so a later
                // pause and resume restart from 599 seconds.
                time = millisUntilFinished / 1000;

            }

            @Override
            public void onFinish() {
                onEnd();
            }
        }.start();
        isStart = true;
    }

    public void start(int seconds) {
        time = seconds;
        // The wall-clock start is saved before the timer starts; resume does not rewrite it.
        PreferencesUtils.putLong(TimeUtil.getStartTimeKey(), System.currentTimeMillis());
        initStart();
    }

    public void pause() {
        isPause = true;
        // The remaining time is saved in milliseconds, e.g. time 599 is stored as 599000. isStart
        // is left as the last tick set it.
        PreferencesUtils.putLong("MASSAGER_PAUSE_TIME", time * 1000);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void resume() {
        isPause = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The new timer is built from the time left by the last tick, using the same +30 ms length
        // rule as initStart.
        countDownTimer = new CountDownTimer(time * 1000 + 30, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                EventBusEvent<Long> event = new EventBusEvent<>();
                event.setCode(EventType.TYPE_MASSAGER_TIME);
                MyLogUtil.e("发送时间指令         " + millisUntilFinished + "    " + time);
                event.setData(millisUntilFinished);
                EventBusUtil.sendStickyEvent(event);
                isStart = true;
                time = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                onEnd();
            }
        }.start();
    }

    public void stop() {
        MyLogUtil.e("服务停止");
        isStart = false;
        // Sends the end event before cancelling, so subscribers get TYPE_MASSAGER_END even when
        // stopped by hand.
        onEnd();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public boolean isStart() {
        // Any live timer forces the flag true. After pause the timer is null, so the flag set by
        // the last tick is returned, and it is still true.
        if (countDownTimer != null) {
            isStart = true;
        }
        return isStart;
    }

    private void onEnd() {
        isStart = false;
        // Sent with sendEvent rather than sendStickyEvent, unlike the time events.
        EventBusEvent<Long> event = new EventBusEvent<>(EventType.TYPE_MASSAGER_END);
        MyLogUtil.e("发送结束指令");
        EventBusUtil.sendEvent(event);
    }
}
