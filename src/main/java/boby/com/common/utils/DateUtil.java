/*
 * Formats a date with the given SimpleDateFormat pattern, using the default locale and time zone.
 */
package boby.com.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
