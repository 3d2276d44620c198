package com.ixlador.web.cq2.activitys;

import android.app.Activity;
import android.content.Intent;

import com.king.zxing.CaptureActivity;

/**
 * The QR scanner screen: the library's capture screen, which returns RESULT_OK with the scanned
 * text (read back with CameraScan.parseScanResult).
 */
public class EasyCaptureActivity extends CaptureActivity {

    public static void show(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyCaptureActivity.class), requestCode);
    }
}
