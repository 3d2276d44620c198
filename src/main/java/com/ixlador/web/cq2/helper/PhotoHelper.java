/*
 * The pending camera file path lives between show(1) and addPhoto, so the host activity must pass
 * its results to addPhoto and its saved state through the two instance-state methods, or a
 * recreated activity loses the shot. addPhoto turns a result into a local file path (the camera
 * file, the provider's path or a cache copy), compresses it when over the limit, and calls the
 * callback, if set, even when the path is empty.
 */
package com.ixlador.web.cq2.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import boby.com.common.utils.FileUtils;
import boby.com.common.utils.L;
import boby.com.common.utils.PhotoHelp;

/**
 * Takes a photo with the camera (show(1), request 100) or picks a picture or video from the
 * album (show(2), request 9054), and hands the chosen file's path to the callback. A picture
 * larger than maxSize MB is handed over compressed.
 */
public class PhotoHelper {
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_ALBUM = 9054;
    private static final String KEY_CAMERA_PATH = "photo_helper_camera_path";

    private final Activity activity;
    /**
     * Limit in megabytes; 2 means files above 2 * 1024 * 1024 = 2,097,152 bytes are compressed.
     */
    private int maxSize;
    private String cameraPath;
    private CallBack callBack;

    public PhotoHelper(Activity activity, int maxSize) {
        this.activity = activity;
        this.maxSize = maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void show(int type) {
        if (type == 1) {
            // App-specific pictures folder, or internal files when external storage is
            // unavailable; the millisecond name keeps successive shots apart.
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            cameraPath = file.getAbsolutePath();
            // The authority is the package name plus ".provider", so the manifest's FileProvider
            // must declare exactly that and cover this folder, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The grants let the camera app write the file behind the content uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } else if (type == 2) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    public void addPhoto(int requestCode, String cropPath, Intent data) {
        String path = "";
        if (requestCode == REQUEST_CAMERA) {
            // A missing or empty file means no shot was taken, so path stays empty.
            if (cameraPath != null && new File(cameraPath).length() > 0) {
                path = cameraPath;
            }
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            path = localPath(data.getData());
        }
        // If compression throws, the uncompressed path is kept and the error only logged.
        if (!TextUtils.isEmpty(path) && new File(path).length() > maxSize * 1024L * 1024L) {
            try {
                // Named after the source file, so compressing a file of the same name again
                // overwrites the earlier result.
                File out = new File(activity.getCacheDir(), "compress_" + new File(path).getName());
                path = PhotoHelp.compressImage(path, out.getAbsolutePath()).getAbsolutePath();
            } catch (Exception e) {
                L.e("compress failed: " + e.getMessage());
            }
        }
        if (callBack != null) {
            // cropPath is passed through untouched.
            callBack.getChoeseProject(path, cropPath);
        }
    }

    /**
     * The picked file's path, or a copy in the cache folder when the provider gives no path.
     */
    private String localPath(Uri uri) {
        String path = null;
        try {
            path = FileUtils.getFilePath(activity, uri);
        } catch (Exception e) {
            L.e("getFilePath failed: " + e.getMessage());
        }
        // A path that can't be resolved or doesn't exist on disk falls back to copying the stream.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        // File.getName keeps only the last part of the segment; with no segment the current time
        // in milliseconds is used.
        String name = uri.getLastPathSegment() == null ? String.valueOf(System.currentTimeMillis()) : new File(uri.getLastPathSegment()).getName();
        File copy = new File(activity.getCacheDir(), "pick_" + name);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            // Any failure gives an empty path, which addPhoto passes on as nothing picked.
            L.e("copy picked file failed: " + e.getMessage());
            return "";
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saved so a camera result arriving after the activity was recreated still finds its file.
        outState.putString(KEY_CAMERA_PATH, cameraPath);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A null bundle keeps the current path.
            cameraPath = savedInstanceState.getString(KEY_CAMERA_PATH);
        }
    }

    public interface CallBack {
        void getChoeseProject(String path, String cropimgpath);
    }
}
