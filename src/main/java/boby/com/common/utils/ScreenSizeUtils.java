/*
 * Wraps the display metrics of a context, read when getInstance builds a new object on each call,
 * and converts dp to pixels.
 */
package boby.com.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizeUtils {
    private final DisplayMetrics metrics;

    private ScreenSizeUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenSizeUtils getInstance(Context context) {
        return new ScreenSizeUtils(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Rounds the same way as dp2px: 1.5 dp at density 2 is 3.0, plus 0.5 gives 3.5, truncated
        // to 3.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
