/*
 * Stand-in for XPopup 2.x (not served): loads the image asImageViewer shows.
 */
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
