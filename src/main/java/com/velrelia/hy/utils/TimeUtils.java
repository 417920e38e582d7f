package com.velrelia.hy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A publish time in ms as a time relative to now: 刚刚, N分钟前, N小时前, N天前 within 30 days,
     * else its date.
     */
    public static String convertTimeToFormat(long time) {
        long passed = System.currentTimeMillis() - time;
        if (passed < MINUTE) {
            return "刚刚";
        } else if (passed < HOUR) {
            return passed / MINUTE + "分钟前";
        } else if (passed < DAY) {
            return passed / HOUR + "小时前";
        } else if (passed < 30 * DAY) {
            return passed / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
