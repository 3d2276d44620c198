// Stand-in for Huawei push (not served; a push service that is not rebuilt): turning push on
// succeeds and is kept in the app's "hms" preferences.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context;
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> turnOnPush() {
        context.getSharedPreferences("hms", Context.MODE_PRIVATE).edit().putBoolean("push_on", true).apply();
        return new Task<>();
    }
}
