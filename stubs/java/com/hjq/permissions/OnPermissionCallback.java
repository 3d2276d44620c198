/*
 * Stand-in for XXPermissions (not served): result of XXPermissions.request().
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission is granted; otherwise these are the granted part. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one of them was denied for good ("don't ask again"). */
    void onDenied(List<String> permissions, boolean never);
}
