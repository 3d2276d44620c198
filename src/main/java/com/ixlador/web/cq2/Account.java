/*
 * Holds the signed-in user's session and profile in static fields that the whole app reads,
 * mirrored in one private preferences file. load copies each stored value into its field. Each
 * setter updates its field and writes it back with an asynchronous apply. The profile fields are
 * assigned directly and then written together by saveUserInfo. isLogin looks only at the token, so
 * clearing the token through setLoginOut is what signs the user out.
 */
package com.ixlador.web.cq2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in user's state, kept in SharedPreferences and loaded when the app starts.
 */
public class Account {
    /**
     * Name of the preferences file; every read and write goes through prefs().
     */
    private static final String PREFS = "account";

    /**
     * These fields start as empty strings rather than null, so code that runs before load never
     * sees null in them.
     */
    public static String token = "";
    public static String passcode = "";
    public static String api_device_id = "";
    public static boolean first;
    public static String version;
    public static String account;
    public static String water_mark;

    public static int publicId;
    public static String userId;
    public static String userName;
    public static String headImg;
    public static String companyId;
    public static String companyName;
    public static int is_admin;
    public static boolean is_special;
    public static String phone;
    public static String projectId = "";
    public static int im_appid;

    public static String netStatus;
    /**
     * volatile, so a change made on one thread is seen by other threads without locking.
     */
    public static volatile boolean isHasDialog;
    public static volatile boolean isOtherLogin;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void load(Context context) {
        SharedPreferences sp = prefs(context);
        token = sp.getString("token", "");
        passcode = sp.getString("passcode", "");
        api_device_id = sp.getString("api_device_id", "");
        first = sp.getBoolean("first", false);
        // version alone defaults to null when never saved; every other string defaults to empty.
        version = sp.getString("version", null);
        account = sp.getString("account", "");
        water_mark = sp.getString("water_mark", "");
        publicId = sp.getInt("publicId", 0);
        userId = sp.getString("userId", "");
        userName = sp.getString("userName", "");
        headImg = sp.getString("headImg", "");
        companyId = sp.getString("companyId", "");
        companyName = sp.getString("companyName", "");
        is_admin = sp.getInt("is_admin", 0);
        is_special = sp.getBoolean("is_special", false);
        phone = sp.getString("phone", "");
        projectId = sp.getString("projectId", "");
        im_appid = sp.getInt("im_appid", 0);
    }

    public static boolean isLogin() {
        // Only the token decides: an empty or null token means signed out.
        return !TextUtils.isEmpty(token);
    }

    public static void setFirst(Context context, boolean first) {
        Account.first = first;
        prefs(context).edit().putBoolean("first", first).apply();
    }

    public static void setVersion(Context context, String version) {
        Account.version = version;
        prefs(context).edit().putString("version", version).apply();
    }

    public static void saveApiDeviceId(Context context, String deviceId) {
        // A null id is stored as an empty string.
        api_device_id = deviceId == null ? "" : deviceId;
        prefs(context).edit().putString("api_device_id", api_device_id).apply();
    }

    public static void saveToken(Context context, String token, String passcode) {
        Account.token = token;
        Account.passcode = passcode;
        // apply() writes asynchronously, but the fields are already updated, so reads in this
        // process see the new values at once.
        prefs(context).edit().putString("token", token).putString("passcode", passcode).apply();
    }

    /**
     * After a login: baseImage is the watermark image (bare base64). The password and the imei
     * are not kept.
     */
    public static void saveToken(Context context, String token, String account, String password, String imei,
                                 String passcode, String baseImage) {
        Account.account = account;
        Account.water_mark = baseImage;
        prefs(context).edit().putString("account", account).putString("water_mark", baseImage).apply();
        // Token and passcode go through the three-argument saveToken, which makes its own edit.
        saveToken(context, token, passcode);
    }

    public static void saveWaterMark(Context context, String waterMark) {
        water_mark = waterMark;
        prefs(context).edit().putString("water_mark", waterMark).apply();
    }

    /**
     * Replaces the session values; null clears them, so isLogin() turns false.
     */
    public static void setLoginOut(Context context, String token, String passcode, String waterMark) {
        // Example: setLoginOut(ctx, null, null, null) stores three empty strings.
        saveToken(context, token == null ? "" : token, passcode == null ? "" : passcode);
        saveWaterMark(context, waterMark == null ? "" : waterMark);
    }

    /**
     * Keeps the profile fields as they are now set (userId also names the user's databases).
     */
    public static void saveUserInfo(Context context) {
        // Writes whatever the static fields hold right now, so callers assign them first and then
        // call this once.
        prefs(context).edit()
                .putInt("publicId", publicId)
                .putString("userId", userId)
                .putString("userName", userName)
                .putString("headImg", headImg)
                .putString("companyId", companyId)
                .putString("companyName", companyName)
                .putInt("is_admin", is_admin)
                .putBoolean("is_special", is_special)
                .putString("phone", phone)
                .putString("projectId", projectId)
                .putInt("im_appid", im_appid)
                .apply();
    }

    /**
     * WXEntryActivity hands the WeChat auth code to WechatLoginActivity here.
     */
    public static void saveWechatLoginCode(Context context, String code) {
        // Shares the session's file, so the code stays until it is overwritten; reading returns ""
        // when none was saved.
        prefs(context).edit().putString("wx_login_code", code).apply();
    }

    public static String getWXLoginCode(Context context) {
        return prefs(context).getString("wx_login_code", "");
    }

    /**
     * The group's photo URL, or the default avatar when the group has none.
     */
    public static String getGroupPhoto(String receiverPhoto) {
        // TextUtils.isEmpty treats null and "" the same, so both fall back to the bundled image.
        return TextUtils.isEmpty(receiverPhoto) ? "android.resource://com.ixlador.web.cq2/mipmap/headimg" : receiverPhoto;
    }
}
