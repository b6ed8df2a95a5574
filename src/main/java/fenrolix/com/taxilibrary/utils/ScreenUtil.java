/*
 * Converts dp to whole pixels by delegating to ScreenUtils.dpToPxInt and casting its result to
 * int.
 */
package fenrolix.com.taxilibrary.utils;

import android.content.Context;

import fenrolix.com.taxilibrary.utils.basic.ScreenUtils;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        return (int) ScreenUtils.dpToPxInt(context, dp);
    }
}
