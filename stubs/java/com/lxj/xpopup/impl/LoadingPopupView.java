/*
 * Stand-in for XPopup 2.x (not served): the loading popup type (the app only declares a field of it).
 */
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class LoadingPopupView extends BasePopupView {
    public LoadingPopupView(Context context) {
        super(context);
    }
}
