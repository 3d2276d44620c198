/*
 * Stand-in for EasyPhotos 3.x (not served): createAlbum(...).setCount().setVideo().start(requestCode) opens
 * EasyPhotosActivity, which picks through Android's own picker and returns the picks under "keyOfEasyPhotosResult".
 */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public final class EasyPhotos {
    private EasyPhotos() {
    }

    /**
     * The isShowCamera, isShowGif and imageEngine arguments are ignored; the library's album uses
     * them for a camera entry, GIFs and thumbnails.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean isShowGif, ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }

    public static final class AlbumBuilder {
        private final Activity activity;
        private int count = 1;
        private boolean video;

        AlbumBuilder(Activity activity) {
            this.activity = activity;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public AlbumBuilder setVideo(boolean video) {
            this.video = video;
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class)
                    .putExtra(EasyPhotosActivity.EXTRA_COUNT, count)
                    .putExtra(EasyPhotosActivity.EXTRA_VIDEO, video), requestCode);
        }
    }
}
