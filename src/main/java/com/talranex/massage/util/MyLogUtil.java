package com.talranex.massage.util;

import android.util.Log;

/**
 * 日志工具
 */
public class MyLogUtil {
    private static final String TAG = "massage";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
