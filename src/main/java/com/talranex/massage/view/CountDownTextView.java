/*
 * Shows a countdown from 20 minutes as mm:ss text. Each run posts message 0, which takes 1000 ms
 * off count and redraws, then schedules run again a second later on the handler's looper. stop
 * resets the count and cancels everything pending, while setValue only displays a value and leaves
 * count alone.
 */
package com.talranex.massage.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倒计时TextView
 */
public class CountDownTextView extends AppCompatTextView implements Runnable {

    private long count = 20 * 60 * 1000;
    private boolean isStart = false;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    /**
     * Each call starts another one-second chain, which is why restart clears pending ones first.
     */
    public void start() {
        handler.post(this);
    }

    public void stop() {
        count = 20 * 60 * 1000;
        handler.removeCallbacksAndMessages(null);
    }

    public void restart() {
        handler.removeCallbacksAndMessages(null);
        start();
    }

    public void setValue(long time) {
        setText(getTime(time));
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                count -= 1000;
                setText(getTime(count));
            }
        }

    };

    private void init() {

    }


    @Override
    public void run() {
        handler.sendEmptyMessage(0);
        handler.postDelayed(this, 1000);
    }

    /**
     * 时间格式转换
     */
    private String getTime(long time) {
        //转换为秒
        long sTime = time / 1000;
        //秒
        long miao = sTime % 60;
        //分钟
        long fen = sTime / 60;
        // Example: 754000 ms is 754 s, which gives 12 minutes and 34 seconds and the text "12:34";
        // 65000 gives "01:05".
        StringBuilder builder = new StringBuilder();
        if (fen < 10)
            builder.append("0" + fen);
        else
            builder.append(fen);
        builder.append(":");
        if (miao < 10)
            builder.append("0" + miao);
        else
            builder.append(miao);
        return builder.toString();
    }

}
