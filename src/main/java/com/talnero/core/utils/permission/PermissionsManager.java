/*
 * Holds one shared instance whose check loops over the given permissions with ContextCompat and
 * stops at the first one that is not granted.
 */
package com.talnero.core.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions.
 */
public class PermissionsManager {

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when every one of the permissions is granted (also for none); false without a context.
     */
    public boolean checkPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        if (permissions == null) {
            // A null array counts as nothing to check, like an empty one.
            return true;
        }
        for (String permission : permissions) {
            // With two permissions where the first is denied, the second is never checked.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
