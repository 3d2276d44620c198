/*
 * Writes error and debug log lines under one fixed tag; String.valueOf turns a null message into
 * the text "null".
 */
package boby.com.common.utils;

import android.util.Log;

public class L {
    private static final String TAG = "cq2";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
