/*
 * Intercepts its own clicks. The constructor installs the button itself through
 * super.setOnClickListener, and the overridden setOnClickListener only stores the caller's
 * listener. Each click therefore starts a 60-second countdown first and then forwards the click.
 * The tick runnable runs once per second on the main looper until time reaches zero, and then
 * clearTimer restores the button.
 */
package com.talranex.massage.usercenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.talranex.massage.R;

/**
 * 获取验证码按钮：点击后倒计时，倒计时结束或 clearTimer 后恢复
 */
public class TimeButton extends Button implements View.OnClickListener {
    private static final int LENGTH = 60;//倒计时秒数
    private int time;
    private CharSequence textBefore;
    private OnClickListener mOnclickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Counting from 60, the label shows 60 at the click, 59 after the first tick, and so
            // on down to 1. The sixtieth tick reaches 0 and restores the button.
            time--;
            if (time <= 0) {
                clearTimer();
                return;
            }
            setText(getResources().getString(R.string.time_button_after, time));
            mHandler.postDelayed(this, 1000);
        }
    };

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnclickListener = l;
    }

    @Override
    public void onClick(View v) {
        //先开始倒计时，外部监听里可用 clearTimer 取消
        textBefore = getText();
        time = LENGTH;
        setEnabled(false);
        setText(getResources().getString(R.string.time_button_after, time));
        mHandler.postDelayed(tick, 1000);
        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }
    }

    /**
     * 停止倒计时，恢复按钮
     */
    public void clearTimer() {
        mHandler.removeCallbacks(tick);
        // textBefore is null when no countdown ran, so calling clearTimer then keeps the current
        // text and only enables the button.
        if (textBefore != null) {
            setText(textBefore);
            textBefore = null;
        }
        setEnabled(true);
    }
}
