/*
 * Reads the screen width, converts dp to pixels and looks up the status bar height, all from the
 * context's display metrics and system resources.
 */
package boby.com.common.utils;

import android.content.Context;

public class QMUIDisplayHelper {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds the value: 10 dp at density 2.75 is 27.5, which
        // gives 28.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the system dimension was not found, so the height is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
