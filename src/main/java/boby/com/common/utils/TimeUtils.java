/*
 * Converts between epoch timestamps and formatted date strings, compares date strings, and builds
 * short relative-time labels. Some formatters expect seconds (yyyyMMddHHmm, yyyyMMddHHmmss,
 * YMDHMS) and others milliseconds, and most return "" for a zero timestamp. Most parsing helpers
 * swallow ParseException and return 0, while the isToday family passes it to the caller.
 * getTimeAgo ties these together: it uses the millisecond constants for recent times, then
 * yyyyMMddHHmmss, the day checks and yyyyMMddPattern for older ones. The day checks share
 * per-thread "yyyy-MM-dd" formatters from getDateFormat.
 */
package boby.com.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Takes epoch milliseconds, unlike yyyyMMddHHmm, and delegates to yyyyMMddPattern, so 0 yields
     * "".
     */
    public static String yyyyMMdd(long timemills) {
        return yyyyMMddPattern(timemills, "yyyy-MM-dd");
    }

    public static String HHmmss(long timemills) {
        return yyyyMMddPattern(timemills, "HH:mm:ss");
    }

    public static String yyyyMMddHHmm(long timemills) {
        if (timemills == 0) {
            return "";
        }
        // 参数为秒级时间戳
        Date data = new Date(timemills * 1000L);
        // Uses the default locale and time zone; for example, an input of 90 becomes 90,000 ms
        // before formatting.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(data);
    }

    public static String yyyyMMddHHmmss(long timemills) {
        if (timemills == 0) {
            return "";
        }
        // 参数为秒级时间戳
        Date data = new Date(timemills * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(data);
    }

    /**
     * Generic millisecond formatter; 0 means "no value" and returns "" rather than the epoch
     * instant.
     */
    public static String yyyyMMddPattern(long timemills, String pattern) {
        if (timemills == 0) {
            return "";
        }
        Date data = new Date(timemills);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(data);
    }

    public static String MMddHHmm(long timemills) {
        if (timemills == 0) {
            return "";
        }
        // Milliseconds here, not seconds, and the year is left out of the output.
        Date data = new Date(timemills);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(data);
    }

    public static String MMddHHmmss(long timemills) {
        if (timemills == 0) {
            return "";
        }
        Date data = new Date(timemills);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        return sdf.format(data);
    }

    /**
     * Returns epoch milliseconds in the default time zone; on a parse failure it returns 0, which
     * callers cannot tell apart from the epoch.
     */
    public static long toTimeStamp(String date, String pattern) {
        long timeStamp = 0;

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date dates = sdf.parse(date);
            timeStamp = dates.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeStamp;
    }

    public static long toTimeStampTwo(String date, String pattern) {
        long timeStamp = 0;

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date dates = sdf.parse(date);
            // Integer division truncates; for example, 1,999 ms becomes 1 second.
            timeStamp = dates.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeStamp;
    }

    /**
     * 秒级时间戳转年月日
     */
    public static String YMDHMS(String times) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日");
        Long temp = Long.valueOf(times);
        // The seconds string is read as an int and l * 1000L multiplies in long, so "90" formats
        // the instant 90,000 ms after the epoch.
        int l = Integer.parseInt(times);
        //关键是这里，一定要*1000
        return sdr.format(new Date(l * 1000L));
    }

    public static int getSecondTimestampTwo() {
        Date date = new Date();
        // Current epoch seconds, truncated by integer division and passed through a decimal string
        // into an int.
        String timestamp = String.valueOf(date.getTime() / 1000);
        return Integer.valueOf(timestamp);
    }

    public static long getSecondTimestamp() {
        Date date = new Date();
        return Long.valueOf((String.valueOf(date.getTime() / 1000)));
    }

    /**
     * Millisecond units for the getTimeAgo thresholds: minute 60,000, hour 3,600,000, day
     * 86,400,000, all within int range.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;


    public static int getYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based (January is 0), so adding 1 gives 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Same result codes as getTimeCompareDay, but compared to the second; 0 if either string fails
     * to parse.
     */
    public static int getTimeCompareSize(String startTime, String endTime) {
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int i = 0;
        try {
            Date date1 = myFmt.parse(startTime);
            Date date2 = myFmt.parse(endTime);
            if (date2.getTime() < date1.getTime()) {//结束时间小于开始时间
                i = 1;
            } else if (date2.getTime() == date1.getTime()) {
                i = 2;
            } else if (date2.getTime() > date1.getTime()) {
                i = 3;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return i;
    }


    /**
     * 比较开始日期与结束日期：1 结束早于开始，2 相同，3 结束晚于开始，解析失败为 0
     */

    public static int getTimeCompareDay(String startTime, String endTime) {
        // Date-only pattern: two times on the same day both parse to midnight, so the result is 2.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        int i = 0;
        try {
            Date date1 = myFmt.parse(startTime);
            Date date2 = myFmt.parse(endTime);
            if (date2.getTime() < date1.getTime()) {//结束时间小于开始时间
                i = 1;
            } else if (date2.getTime() == date1.getTime()) {
                i = 2;
            } else if (date2.getTime() > date1.getTime()) {
                i = 3;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 判断输入的时间是否是今天（只能判断时间格式为yyyy-MM-dd）
     */
    public static boolean isToday(String dateStr) throws ParseException {
        Calendar today = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        // SimpleDateFormat.parse(String) reads only the leading date, so "yyyy-MM-dd HH:mm:ss"
        // strings from yyyyMMddHHmmss are accepted and their time is dropped; unparseable text
        // throws ParseException to the caller.
        currentDate.setTime(TimeUtils.getDateFormat().parse(dateStr));

        return currentDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && (currentDate.get(Calendar.DAY_OF_YEAR) - today
                .get(Calendar.DAY_OF_YEAR)) == 0;
    }

    /**
     * 判断输入的时间是否是昨天的时间（只能判断时间格式为yyyy-MM-dd）
     */
    public static boolean isYeasterday(String dateStr) throws ParseException {
        Calendar today = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        currentDate.setTime(TimeUtils.getDateFormat().parse(dateStr));

        // True only when the year matches and the day of year is exactly one less than today's.
        return currentDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && (currentDate.get(Calendar.DAY_OF_YEAR) - today
                .get(Calendar.DAY_OF_YEAR)) == -1;
    }
    /**
     * 判断输入的时间是否是今年的时间（只能判断时间格式为yyyy-MM-dd）
     */
    public static boolean isCurrentYear(String dateStr) throws ParseException {
        Calendar today = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        currentDate.setTime(TimeUtils.getDateFormat().parse(dateStr));

        // Only the calendar year is compared; month and day are ignored.
        return currentDate.get(Calendar.YEAR) == today.get(Calendar.YEAR);
    }

    /**
     * 输入的时间若与今天同一周，返回其星期名称，否则返回 null（只能判断时间格式为yyyy-MM-dd）
     */
    public static String isSameWeekWithToday(String dateStr) throws ParseException {
        if (dateStr == null) {
            return null;
        }
        Date dateToCompare = getDateFormat().parse(dateStr);
        Calendar todayWeek = Calendar.getInstance();
        Calendar dateWeek = Calendar.getInstance();
        todayWeek.setTime(new Date());
        dateWeek.setTime(dateToCompare);
        //第一天是周日
        String result = null;
        // Only week numbers are compared; week boundaries come from the default-locale Calendar.
        if (todayWeek.get(Calendar.WEEK_OF_YEAR) == dateWeek.get(Calendar.WEEK_OF_YEAR)) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6; for
            // example, Wednesday 4 becomes 3, which maps to 星期三.
            int curDay = dateWeek.get(Calendar.DAY_OF_WEEK) -1;
            switch (curDay){
                case 0:
           result = "星期日";
                    break;
                case 1:
                    result = "星期一";
                    break;
                case 2:
                    result = "星期二";
                    break;
                case 3:
                    result = "星期三";
                    break;
                case 4:
                    result = "星期四";
                    break;
                case 5:
                    result = "星期五";
                    break;
                case 6:
                    result = "星期六";
                    break;
            }

        }

        return result;
    }

    public static int getGapMinutes(String startTimeStr, String endTimeStr) {
        long startMills = 0;
        long endMills = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startMills = sdf.parse(startTimeStr).getTime();
            if (TextUtils.isEmpty(endTimeStr)) {
                // An empty end means now, formatted and re-parsed so its milliseconds are dropped
                // like the start's.
                endMills = sdf.parse(sdf.format(new Date())).getTime();
            } else {
                endMills = sdf.parse(endTimeStr).getTime();
            }
        } catch (Exception e) {
            L.e("minutes=======" + e.toString());
        }
        // Start minus end, so a later end gives a negative value: 30 minutes later gives
        // -1,800,000 / 60,000 = -30. A side that failed to parse stays 0.
        int minutes = (int) (((startMills - endMills)) / 60000);
        L.e("minutes=======" + minutes);
        return minutes;
    }

    public static boolean isTenMinuits(String strDate, String endDate) throws ParseException {
        Date strSDate;
        Date date;
        // Both strings are parsed date-only, so a later calendar day differs by at least
        // 86,400,000 ms, which exceeds 600,000 and returns true; the same day returns false.
        strSDate = getDateFormat().parse(strDate);
        date = getDateFormat().parse(endDate);
        if (strSDate == null) {
            return true;
        }
        if (date.getTime() - strSDate.getTime() > 10 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * One formatter per thread, created lazily on first get, because SimpleDateFormat holds
     * mutable parsing state.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();
    private static ThreadLocal<SimpleDateFormat> DateTimeLocal = new ThreadLocal<>();
    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }
    public static SimpleDateFormat getDateTimeFormat() {
        if (null == DateTimeLocal.get()) {
            DateTimeLocal.set(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
        }
        return DateTimeLocal.get();
    }

    /**
     * 获取系统时间
     */
    public static String GetTime()
    {
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }


    public static String getTimeAgo(long time,long timestr) {
        // Values below 10^12 are taken as seconds; for example, 1,600,000,000 becomes
        // 1,600,000,000,000 ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // Future or non-positive times cannot be labelled.
        if (time > now || time <= 0) {
            return "未知时间";
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "刚刚";
        } else if (diff < 5 * MINUTE_MILLIS) {
            // Differences from 5 minutes up to just under an hour all return "1小时前".
            return "5分钟前";
        } else if (diff < HOUR_MILLIS) {
            return "1小时前";
        } else {
            try {
                // Past an hour, the day checks use timestr, which yyyyMMddHHmmss reads as seconds,
                // while the month and year labels use time. substring(11,16) takes HH:mm from
                // "yyyy-MM-dd HH:mm:ss". A timestr of 0 gives "", parsing throws, and the result
                // falls through to "未知时间".
                if(isToday(TimeUtils.yyyyMMddHHmmss(timestr))){
                    return TimeUtils.yyyyMMddHHmmss(timestr).substring(11,16);
                }else if(isYeasterday(TimeUtils.yyyyMMddHHmmss(timestr))){
                    return "昨天";
                }else if(isCurrentYear(TimeUtils.yyyyMMddHHmmss(timestr))){
                    return TimeUtils.yyyyMMddPattern(time,"MM月dd日");
                }else{
                    return TimeUtils.yyyyMMddPattern(time,"yyyy/MM/dd");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "未知时间";
    }
}
