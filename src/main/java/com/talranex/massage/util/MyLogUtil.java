/*
 * Forwards error logs to the library's LogUtil, using the tag "massage" when none is given.
 */
package com.talranex.massage.util;

import fenrolix.com.taxilibrary.utils.basic.LogUtil;

/**
 * 日志工具（交给库的 LogUtil）
 */
public class MyLogUtil {
    private static final String TAG = "massage";

    public static void e(String msg) {
        LogUtil.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
