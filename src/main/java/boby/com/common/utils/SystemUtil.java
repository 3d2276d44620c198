/*
 * Static helpers for device queries and actions: device identifiers, storage state,
 * installed-package checks, launching the system installer for an APK, and measuring the soft
 * keyboard. Each one works only through the context or activity it is given.
 */
package boby.com.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.FileProvider;

import java.io.File;

public class SystemUtil {

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Telephony device id; needs READ_PHONE_STATE and works before Android 10.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isInstallApk(Context context, String packageName) {
        try {
            // If the package info is found, the package counts as installed; NameNotFoundException
            // means it is not.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void installApk(Context context, File apk) {
        // The authority is the app's package name plus ".provider", and it must match the
        // FileProvider declared for that authority.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer, and the read grant
        // gives the installer access to the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Height the soft keyboard covers at the bottom of the window; 0 when it is hidden.
     */
    public static int getKeyBoardHeight(Activity activity) {
        Rect rect = new Rect();
        // rect.bottom is the lowest visible pixel of the window, and it moves up while the
        // keyboard is shown.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int navigationHeight = 0;
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            navigationHeight = activity.getResources().getDimensionPixelSize(id);
        }
        // Example: root height 2400, visible bottom 1400, navigation bar 120 gives 2400 − 1400 −
        // 120 = 880. A hidden keyboard gives zero or a negative value, which is clamped to 0.
        return Math.max(0, screenHeight - rect.bottom - navigationHeight);
    }
}
