/*
 * Opens a chooser that offers image capture first and video capture as an extra choice, then
 * copies what the camera returns into the caller's directory. A photo arrives as a small bitmap
 * and is written as JPEG. A video arrives as a content Uri; it is streamed to an .mp4 file, and a
 * thumbnail is made from that file. All files of one capture share a millisecond timestamp name,
 * and the paths go back to the caller in the result intent.
 */
package com.torvinor.bauhinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or records a video with the device camera and returns the files written into the
 * "dir" extra: "picture_path", or "video_path" and "thumbnail_path".
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so recreating the activity while the camera is open does
        // not launch a second chooser.
        if (savedInstanceState == null) {
            Intent chooser = Intent.createChooser(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), null);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_VIDEO_CAPTURE)});
            startActivityForResult(chooser, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the camera, or getting no data back, ends the activity with RESULT_CANCELED.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The caller must pass "dir"; if it can't be written, the stream opening throws inside the
        // try and the result becomes RESULT_CANCELED.
        File dir = new File(getIntent().getStringExtra("dir"));
        // One name is used for every file of this capture, for example 123.mp4 together with
        // 123_thumb.jpg.
        String name = String.valueOf(System.currentTimeMillis());
        Intent result = new Intent();
        try {
            // Image capture with no output Uri returns a small preview bitmap under the "data"
            // extra; video capture returns a Uri instead.
            Bitmap picture = data.getParcelableExtra("data");
            if (picture != null) {
                File file = new File(dir, name + ".jpg");
                save(picture, file);
                result.putExtra("picture_path", file.getAbsolutePath());
            } else if (data.getData() != null) {
                File video = new File(dir, name + ".mp4");
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    OutputStream out = new FileOutputStream(video);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Copies in 8 KB chunks until read reports the end of the stream.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                result.putExtra("video_path", video.getAbsolutePath());
                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
                // When no thumbnail can be made, the result has "video_path" but no
                // "thumbnail_path".
                if (thumbnail != null) {
                    File thumb = new File(dir, name + "_thumb.jpg");
                    save(thumbnail, thumb);
                    result.putExtra("thumbnail_path", thumb.getAbsolutePath());
                }
            }
            // If neither a bitmap nor a Uri came back, this still reports RESULT_OK, with no paths
            // in the result.
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void save(Bitmap bitmap, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        // Written as JPEG at quality 90.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
