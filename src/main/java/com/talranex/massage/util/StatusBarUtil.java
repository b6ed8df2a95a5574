/*
 * Sets the status bar color, either a given color or a fixed translucent one that setTranslucent
 * passes through setColor.
 */
package com.talranex.massage.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：着色或半透明
 */
public class StatusBarUtil {
    /** 半透明状态栏的颜色 */
    private static final int TRANSLUCENT_COLOR = 0x70000000;

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag is cleared because, while it is set, the system draws its own
        // background and the chosen color is not shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect while the window draws system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setTranslucent(Activity activity) {
        setColor(activity, TRANSLUCENT_COLOR);
    }
}
