/*
 * Returns the device brand from Build.BRAND, with "" in place of null.
 */
package com.ixlador.web.cq2.helper;

import android.os.Build;

public class SystemInfoUtil {

    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
