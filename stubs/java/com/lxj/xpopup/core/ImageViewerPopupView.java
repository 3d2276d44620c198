/*
 * Stand-in for XPopup 2.x (not served): one image full screen on a background colour; a tap closes it.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {
    private final Object url;
    private final int bgColor;
    private final XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context, Object url, int bgColor, XPopupImageLoader imageLoader) {
        super(context);
        this.url = url;
        this.bgColor = bgColor;
        this.imageLoader = imageLoader;
    }

    @Override
    protected void onCreate() {
        setBackgroundColor(bgColor);
        ImageView imageView = new ImageView(getContext());
        // A plain ImageView scaled to fit, with no zoom, unlike the image viewer in XPopup, which
        // can be pinch-zoomed; here the image is only shown, and a tap closes it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLoader.loadImage(0, url, imageView);
    }

    @Override
    protected void placeWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
