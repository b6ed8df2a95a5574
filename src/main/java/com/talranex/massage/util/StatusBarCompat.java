/*
 * Colors the status bar by passing the color straight to StatusBarUtil.setColor.
 */
package com.talranex.massage.util;

import android.app.Activity;

/**
 * 状态栏着色
 */
public class StatusBarCompat {
    public static void compat(Activity activity, int color) {
        StatusBarUtil.setColor(activity, color);
    }
}
