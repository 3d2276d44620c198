// Stand-in for the Baidu map SDK (not served; a map service that is not rebuilt): keeps the
// application context the searches geocode with. MapView calls it too.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
