/*
 * Sets the status bar colour of an activity's window. The white and transparent variants also add
 * system UI flags, for dark icons or for content laid out under the bar.
 */
package boby.com.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour for a page.
 */
public class TranslucentUtils {

    public static void setTranslucentColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Clears the translucent flag, which would otherwise override the colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * White status bar with dark icons.
     */
    public static void setWihiteTranslucentStatus(Activity activity) {
        setTranslucentColor(activity, Color.WHITE);
        View decor = activity.getWindow().getDecorView();
        // ORs into the existing flags, so other system UI settings stay as they were.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Transparent status bar with the content drawn beneath it.
     */
    public static void setTranslucentStatus(Activity activity) {
        setTranslucentColor(activity, Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the bar, and LAYOUT_STABLE keeps the insets
        // fixed as bars show and hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
