/*
 * Supplies the preference key under which the massage start time is saved.
 */
package com.talranex.massage.util;

/**
 * 按摩计时用到的偏好键
 */
public class TimeUtil {
    /**
     * 本次按摩开始时间（毫秒）的偏好键
     */
    public static String getStartTimeKey() {
        return "MASSAGER_START_TIME";
    }
}
