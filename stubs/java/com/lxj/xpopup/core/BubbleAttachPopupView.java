/*
 * Stand-in for XPopup 2.x (not served): a popup in a rounded bubble, placed below its atView (above it when
 * the view sits in the lower half of the screen). Its layout comes from getImplLayoutId.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BubbleAttachPopupView extends BasePopupView {
    /**
     * The bubble is a plain rounded rectangle with no arrow pointing at atView, unlike the bubble
     * layout XPopup draws.
     */
    private final GradientDrawable bubble = new GradientDrawable();

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
        bubble.setColor(Color.WHITE);
        bubble.setCornerRadius(6 * getResources().getDisplayMetrics().density);
    }

    public void setBubbleBgColor(int color) {
        bubble.setColor(color);
    }

    @Override
    protected void onCreate() {
        FrameLayout container = new FrameLayout(getContext());
        container.setBackground(bubble);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding, padding, padding);
        addView(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, true);
    }

    @Override
    protected void placeWindow(Window window) {
        View anchor = popupInfo.atView;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = Math.max(0, location[0] + (anchor.getWidth() - getMeasuredWidth()) / 2);
        boolean above = location[1] > getResources().getDisplayMetrics().heightPixels / 2;
        params.y = above ? location[1] - getMeasuredHeight() : location[1] + anchor.getHeight();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setAttributes(params);
    }
}
