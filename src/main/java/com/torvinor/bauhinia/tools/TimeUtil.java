package com.torvinor.bauhinia.tools;

import boby.com.common.utils.TimeUtils;

public class TimeUtil {

    /**
     * Label of a chat time separator (seconds): "HH:mm" today, the weekday and "HH:mm" in the
     * same week, the full date otherwise.
     */
    public static String formatTimeBase(int timestamp) {
        String date = TimeUtils.yyyyMMddHHmm(timestamp);
        String clock = date.substring(11, 16);
        try {
            if (TimeUtils.isToday(date)) {
                return clock;
            }
            String week = TimeUtils.isSameWeekWithToday(date);
            if (week != null) {
                return week + clock;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
}
