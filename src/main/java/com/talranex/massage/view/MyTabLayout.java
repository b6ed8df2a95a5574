package com.talranex.massage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class MyTabLayout extends TabLayout {
    private Paint mPaint = new Paint();

    public MyTabLayout(Context context) {
        this(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#99000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a 5 px strip of black at 0x99 alpha along the bottom edge, over the tabs; the canvas
        // scrolls with the tabs, so the strip is drawn where the visible part is.
        canvas.drawRect(getScrollX(), getHeight()-5, getScrollX()+getWidth(), getHeight(), mPaint);
    }
}
