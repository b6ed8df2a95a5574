/*
 * Decides whether two millisecond timestamps fall on the same calendar day in the device's default
 * time zone.
 */
package fenrolix.com.taxilibrary.utils.basic;

import java.util.TimeZone;

/**
 * 返回日期的工具类
 *
 * <pre>
 * Calendar calendar = Calendar.getInstance();
 * calendar.setTimeInMillis(ts * 1000);
 * if (DayUtils.isSameDayOfMillis(System.currentTimeMillis(), calendar.getTimeInMillis())) {
 * }
 * </pre>
 */
public class DayUtils {

    public final static long SECONDS_IN_DAY = 60 * 60 * 24L;
    public final static long MILLIS_IN_DAY = 1000 * SECONDS_IN_DAY;

    /**
     * 两个毫秒时间是否是同一天
     */
    public static boolean isSameDayOfMillis(final long ts1, final long ts2) {
        // Timestamps a full day or more apart fail here, before any day numbers are compared.
        final long interval = ts1 - ts2;
        return interval < MILLIS_IN_DAY && interval > -1 * MILLIS_IN_DAY
                && toDay(ts1) == toDay(ts2);
    }

    /**
     * 将时间转为本地时区再除以一天的毫秒数
     */
    private static long toDay(long ts) {
        // With an offset of 28,800,000 ms, ts 57,600,000 becomes 86,400,000, which is day 1.
        return (ts + TimeZone.getDefault().getOffset(ts)) / MILLIS_IN_DAY;
    }
}
