package boby.com.common.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Turns a section's arrow when the section opens (down) or closes (back up).
 */
public class AnimatorUtil {
    public static void setViewShowAnimator(View view) {
        ObjectAnimator.ofFloat(view, "rotation", 0f, 180f).setDuration(200).start();
    }

    public static void setViewDismissAnimator(View view) {
        ObjectAnimator.ofFloat(view, "rotation", 180f, 0f).setDuration(200).start();
    }
}
