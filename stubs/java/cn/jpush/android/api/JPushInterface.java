// Stand-in for JPush (not served; a push service that is not rebuilt): the device's alias and the
// last reported notification open are kept in the app's "jpush" preferences, as the service
// would hold them for this device.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().remove("alias").apply();
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("opened", msgId + "/" + whichPushSDK).apply();
    }
}
