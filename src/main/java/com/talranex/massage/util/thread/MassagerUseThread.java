/*
 * Runs one shared countdown thread for a massage session and delivers a command string to a BLE
 * device. init converts a comma-separated decimal list into hex values grouped in 20-value
 * packets. startSelf then uses a short helper thread to send a header command straight through the
 * LeProxy and post the packets as events. The thread itself ticks about once a second, posting the
 * remaining time in milliseconds as a sticky event, and posts an end event once the count runs out
 * or stopSelf is called. Pause and resume use wait and notify on this instance, with volatile
 * flags that other threads set.
 */
package com.talranex.massage.util.thread;

import android.text.TextUtils;

import com.ble.api.DataUtil;
import com.talranex.massage.util.BleUUIDS;
import com.talranex.massage.util.LeProxy;
import com.talranex.massage.util.MyLogUtil;
import com.talranex.massage.util.eventbus.EventBusEvent;
import com.talranex.massage.util.eventbus.EventBusUtil;
import com.talranex.massage.util.eventbus.EventType;

import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

/**
 * 按摩仪使用线程
 */
public class MassagerUseThread extends Thread {

    /**
     * Counted in seconds; 1200 is the 20 minutes named in the preset comments, and the tick loop
     * reports it times 1000 as milliseconds.
     */
    public static final long TIME = 1200;
    private String[] hexValues;
    private String data;
    private int length;
    private int packetCount;
    private LeProxy mLeProxy;
    private String address;

    /**
     * Volatile because onPause reads it and stopSelf resets it from other threads while run counts
     * it down.
     */
    private volatile long time = TIME;
    private volatile boolean isPause = false;
    private volatile boolean isComplete = false;
    private int count = 0;
    private boolean isContinue = false;

    private static MassagerUseThread instance;

    /**
     * Empty or null data skips init, leaving hexValues null and packetCount 0, so sendCommandData
     * posts nothing until setData is called.
     */
    private MassagerUseThread(String data, LeProxy mLeProxy) {
        MyLogUtil.e("线程初始化");
        this.mLeProxy = mLeProxy;
        this.data = data;
        if (!TextUtils.isEmpty(data))
            init();
    }


    /**
     * Returns one shared thread. The data and proxy arguments are used only by the call that makes
     * it; later calls get the existing instance unchanged until it has finished, as a thread
     * cannot start twice, and then a new one is made.
     */
    public static MassagerUseThread getInstance(String dataEntity, LeProxy mLeProxy) {
        if (instance == null || instance.getState() == State.TERMINATED) {
            synchronized (MassagerUseThread.class) {
                if (instance == null || instance.getState() == State.TERMINATED)
                    instance = new MassagerUseThread(dataEntity, mLeProxy);
            }
        }
        return instance;
    }

    /**
     * Turns the comma-separated decimal list into two-digit hex strings and counts 20-value
     * packets. For example, "1,10,255" becomes "01","0a","ff". With 45 values,
     * packetCount is 3 and the last packet holds 5 values. A non-numeric entry throws
     * NumberFormatException from parseInt.
     */
    private void init() {
        hexValues = data.split(",");
        length = hexValues.length;
        String hex;
        for (int i = 0; i < length; i++) {
            int value = Integer.parseInt(hexValues[i]);
            hex = Integer.toHexString(value);
            if (hex.length() < 2)
                hex = "0" + hex;
            hexValues[i] = hex;
        }
        // Rounds up, so packetCount = ceil(length / 20).
        packetCount = length / 20;
        if (length % 20 != 0)
            packetCount += 1;
    }

    /**
     * Unlike the constructor, this always runs init, so an empty string throws
     * NumberFormatException from parseInt.
     */
    public void setData(String data) {
        this.data = data;
        init();
    }

    @Override
    public void run() {
        super.run();
        // Trace from time 1: it posts 1000 and time becomes 0; the next pass sets isComplete,
        // still posts 0, and then the loop exits and posts the end event.
        while (!isComplete) {
            try {
                synchronized (this) {
                    // Pause takes effect only at the start of a tick, so a tick already under way
                    // finishes first.
                    while (isPause)
                        wait();
                }
                if (time <= 0)
                    isComplete = true;
                Thread.sleep(500);
                EventBusEvent<Long> event = new EventBusEvent<>();
                event.setCode(EventType.TYPE_MASSAGER_TIME);
                event.setData(time * 1000);
                EventBusUtil.sendStickyEvent(event);
                Thread.sleep(500);
                time--;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        onEnd();
    }

    /**
     * Each packet joins up to 20 hex values, so 45 values give packets of 20, 20 and 5. After
     * every third packet it sleeps 150 ms on the calling thread.
     */
    public void sendCommandData() {
        for (int i = 0; i < packetCount; i++) {
            StringBuilder packet = new StringBuilder();
            for (int j = i * 20; j < (i + 1) * 20 && j <= length - 1; j++)
                packet.append(hexValues[j]);
            EventBusEvent<String> event = new EventBusEvent<>(EventType.TYPE_MASSAGER_SEND_DATAS);
            event.setData(packet.toString());
            EventBusUtil.sendEvent(event);
            if ((i + 1) % 3 == 0) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onEnd() {
        EventBusUtil.sendEvent(new EventBusEvent<>(EventType.TYPE_MASSAGER_END));
    }


    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The counter rises even for empty data, which sends nothing.
     */
    public void send(String address, String data) {
        mLeProxy.setDecode(false);
        count += 1;
        if (data.length() > 0) {
            byte[] bytes = DataUtil.hexToByteArray(data);
            mLeProxy.send(address, BleUUIDS.SM_PRIMARY_SERVICE,
                    BleUUIDS.SM_CHARACTERS[0], bytes, false);
            MyLogUtil.e("线程发送指令  " + count);
        }
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * With false, this starts the tick thread, raises time to at least TIME and clears the pause
     * and complete flags; with true, it skips that. Either way, a helper thread sends the header,
     * waits 50 ms and posts the packets, which keeps the 150 ms pauses off the caller.
     */
    public synchronized void startSelf(boolean isReStart) {
        if (!isReStart){
            //预设为20分钟
            if (time < TIME)
                time = TIME;
            super.start();
            isComplete = false;
            isPause = false;
            count = 0;
            PreferencesUtils.putInt("MASSAGER_LAST_LEVEL", 0);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(address, "0F0F000500");
                try {
                    Thread.sleep(50);
                    sendCommandData();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    @Override
    public synchronized void start() {
        if (!isAlive()){
            //预设为20分钟
            if (time < TIME)
                time = TIME;
            isComplete = false;
            isPause = false;
            count = 0;
            PreferencesUtils.putInt("MASSAGER_LAST_LEVEL", 1);
            super.start();
        }else {
            sendCommandData();
        }

    }

    public void onPause() {
        isPause = true;
        PreferencesUtils.putLong("MASSAGER_PAUSE_TIME", time * 1000);
    }

    /**
     * notify needs this object's lock, which synchronized provides; it is the same lock the run
     * loop waits on.
     */
    public synchronized void onResume() {
        isPause = false;
        notify();
    }

    /**
     * Resuming first wakes a paused loop so it can finish its tick, see isComplete and post the
     * end event.
     */
    public void stopSelf() {
        if (isPause)
            onResume();
        isComplete = true;
        time = TIME;
        onConnectError();
    }

    public void onConnectError() {
    }

    public interface CallBack {
        void sendData();
    }
}
