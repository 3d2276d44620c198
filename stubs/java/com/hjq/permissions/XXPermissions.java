/*
 * Stand-in for XXPermissions (not served): checks with ContextCompat.checkSelfPermission and asks for the missing
 * ones through Android's runtime permission request (PermissionFragment), reporting to the callback.
 */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (isGranted(context, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
        } else {
            // The context must be a FragmentActivity, or this cast throws; the library also
            // accepts other contexts that lead to an Activity.
            PermissionFragment.request((FragmentActivity) context, permissions, callback);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static List<String> granted(Context context, List<String> permissions, boolean granted) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(context, permission) == granted) {
                result.add(permission);
            }
        }
        return result;
    }
}
