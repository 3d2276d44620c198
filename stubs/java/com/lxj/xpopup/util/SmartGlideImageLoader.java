/*
 * Stand-in for XPopup 2.x (not served): image viewer loading through Glide, with a placeholder/error image.
 */
package com.lxj.xpopup.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class SmartGlideImageLoader implements XPopupImageLoader {
    private final int placeholder;

    public SmartGlideImageLoader(int placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        Glide.with(imageView).load(uri).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
