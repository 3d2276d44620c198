/*
 * Builds a small rounded tip box in code, with an icon on top and an optional message below it.
 * Builder collects the icon type and the text. create() lays out the views, stores the message
 * view in the dialog and styles the window. setMessage can change the text later while the dialog
 * is shown. Touching outside the box does not close it.
 */
package boby.com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small centred tip: icon type 1 loading, 2 success, 3 fail, 4 info.
 */
public class TipDialog extends Dialog {
    private TextView tipView;

    /**
     * Private, so dialogs come only from Builder.create(), which sets tipView before setMessage
     * can run.
     */
    private TipDialog(Context context) {
        super(context);
    }

    /**
     * A null or empty message hides the text row, leaving only the icon.
     */
    public void setMessage(String message) {
        tipView.setText(message);
        tipView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 4 (info) when setIconType is never called.
         */
        private int iconType = 4;
        private String tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(String tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public TipDialog create() {
            TipDialog dialog = new TipDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Sizes are in dp scaled by density: at density 3, 16 dp gives 48 px of padding on
            // each side.
            int pad = (int) (16 * density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(pad, pad, pad, pad);
            layout.setMinimumWidth((int) (120 * density));
            GradientDrawable bg = new GradientDrawable();
            // Semi-opaque dark grey, with the alpha in the top byte.
            bg.setColor(0xDD333333);
            bg.setCornerRadius(12 * density);
            layout.setBackground(bg);
            View icon;
            if (iconType == 1) {
                icon = new ProgressBar(context);
            } else {
                TextView mark = new TextView(context);
                // Any type other than 1, 2 or 3 shows the info mark, drawn in white by the colour
                // line below.
                mark.setText(iconType == 2 ? "✓" : iconType == 3 ? "✕" : "!");
                mark.setTextSize(32);
                mark.setTextColor(iconType == 2 ? 0xFF4CD964 : iconType == 3 ? 0xFFFF5A5A : Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                icon = mark;
            }
            layout.addView(icon);
            // The nested builder can set the dialog's private field directly, and it does so
            // before the first setMessage call.
            dialog.tipView = new TextView(context);
            dialog.tipView.setTextColor(Color.WHITE);
            dialog.tipView.setTextSize(15);
            dialog.tipView.setGravity(Gravity.CENTER);
            dialog.tipView.setPadding(0, pad / 2, 0, 0);
            layout.addView(dialog.tipView);
            // Applies the visibility rule, so a dialog with no tip word shows only its icon.
            dialog.setMessage(tipWord);
            // The no-title feature must be requested before setContentView, or the platform
            // throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // A transparent window background leaves only the rounded box visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
