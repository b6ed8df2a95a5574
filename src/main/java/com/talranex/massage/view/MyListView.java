/*
 * Makes the list as tall as all its rows by changing the height it is measured with.
 */
package com.talranex.massage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部条目的 ListView，用于嵌在另一个列表里
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec, so AT_MOST lets
        // every row be measured and the list takes their full height, whatever the parent's height
        // limit.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
