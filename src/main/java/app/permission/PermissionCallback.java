/*
 * Tracks the permissions of one request and turns per-permission results into callbacks. A caller
 * fills pendingPermissions through addPendingPermissions, then feeds each result to
 * onPermissionResult. That method removes the permission and posts onPermissionGranted or
 * onPermissionDenied to looper's thread through a Handler. Both methods synchronize on the
 * instance, and the callbacks run later on that thread rather than inside the lock.
 */
package app.permission;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.telvolor.common.grant.PermissionsManager;

import app.common.core.AdLogger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionCallback {

    public static final String TAG = PermissionCallback.class.getSimpleName();
    /**
     * A HashSet, so a permission added twice is held once and one result clears it.
     */
    public final Set<String> pendingPermissions;
    public Looper looper;

    public PermissionCallback() {
        this.pendingPermissions = new HashSet<>(1);
        this.looper = Looper.getMainLooper();
    }

    @CallSuper
    public final synchronized boolean onPermissionResult(@NonNull final String permission, PermissionsManager.Permissions status) {
        if (!pendingPermissions.contains(permission)) {
            return false;
        }
        pendingPermissions.remove(permission);
        if (status == PermissionsManager.Permissions.GRANTED) {
            if (pendingPermissions.isEmpty()) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        onPermissionGranted();
                    }
                });
                return true;
            }

        } else if (status == PermissionsManager.Permissions.DENIED) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    onPermissionDenied(permission);
                }
            });
            return true;

        } else if (status == PermissionsManager.Permissions.NOT_FOUND) {
            // A true return (the default) treats the missing permission like a grant; false
            // reports it as denied.
            if (!onPermissionNotFound(permission)) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        onPermissionDenied(permission);
                    }
                });
                return true;
            }

            if (pendingPermissions.isEmpty()) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        onPermissionGranted();
                    }
                });
                return true;
            }
        }

        return false;
    }

    @CallSuper
    public final synchronized void addPendingPermissions(@NonNull String[] permissions) {
        Collections.addAll(pendingPermissions, permissions);
    }

    /**
     * This function is called when a permission is granted successfully.
     */
    public abstract void onPermissionGranted();

    /**
     * This function is called when a permission is denied or user clicks "Don't ask again".
     */
    public abstract void onPermissionDenied(String permission);

    /**
     * 系统版本不存在这个权限
     *
     * @return 是否处理权限, 开发者自行处理请返回true, 否则返回false
     */
    public synchronized boolean onPermissionNotFound(String permission) {
        AdLogger.log(TAG, "Permission not found: " + permission);
        return true;
    }
}
