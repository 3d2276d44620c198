/*
 * Stand-in for XPopup 2.x (not served): a popup view shown in an Android Dialog, centred at 80% of the screen
 * width. Its layout (getInnerLayoutId, else getImplLayoutId) is inflated by onCreate() on first show. A dismiss()
 * asked for while show() is building the popup closes it once it is shown.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;
    private boolean building;
    private boolean dismissWhenShown;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected int getInnerLayoutId() {
        return 0;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
        int layoutId = getInnerLayoutId() != 0 ? getInnerLayoutId() : getImplLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
    }

    protected void onDismiss() {
    }

    protected void placeWindow(Window window) {
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8f),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (!created) {
            building = true;
            onCreate();
            building = false;
            created = true;
        }
        Dialog shown = new Dialog(getContext());
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(this);
        Window window = shown.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!popupInfo.hasShadowBg) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        placeWindow(window);
        shown.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
        shown.setCancelable(popupInfo.dismissOnBackPressed);
        shown.setOnDismissListener(d -> {
            if (popupInfo.isDestroyOnDismiss && dialog == shown) {
                removeAllViews();
                created = false;
            }
            onDismiss();
        });
        dialog = shown;
        shown.show();
        if (dismissWhenShown) {
            dismissWhenShown = false;
            shown.dismiss();
        }
        return this;
    }

    public void dismiss() {
        if (building) {
            dismissWhenShown = true;
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
