/*
 * Checks and requests Android runtime permissions, and reports each permission's outcome to a
 * PermissionCallback as GRANTED, DENIED or NOT_FOUND. The constructor collects the public fields
 * of Manifest.permission by reflection into permissionNames, and any requested name missing from
 * that set is reported as NOT_FOUND. requestPermissions first registers the callback. Below API 23
 * it then reports every result at once and unregisters. On API 23 and up it reports the names that
 * are unknown or already granted, asks the system for the rest with request code 1, and
 * unregisters only when nothing is left to ask. Callbacks stay in the shared list until
 * unregistered, and the methods that change the list are synchronized.
 */
package com.telvolor.common.grant;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.permission.PermissionCallback;
import app.common.core.AdLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionsManager {

    /**
     * Created lazily by getInstance on its first call and reused after that.
     */
    public static PermissionsManager instance;
    /**
     * Filled once by the constructor; both reporting paths check membership here before asking the
     * system.
     */
    public final Set<String> permissionNames = new HashSet<>(1);
    /**
     * The list allows duplicates, so registering the same callback twice adds it twice, and each
     * unregister removes one entry.
     */
    public final List<PermissionCallback> callbacks = new ArrayList<>();

    public PermissionsManager() {
        // The names are loaded during construction, so lookups work as soon as the instance
        // exists.
        loadSystemPermissions();
    }

    public static PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public final synchronized void register(@NonNull String[] permis,
                                            @Nullable PermissionCallback callback) {
        // With no callback there is nothing to notify, so nothing is registered;
        // requestPermissions still carries on with its checks.
        if (callback == null) {
            return; // no callback
        }
        // Now register the permission callback
        callback.addPendingPermissions(permis);
        // The callback is told which names it is waiting for before it joins the list.
        callbacks.add(callback);
    }

    public final synchronized void unregister(@Nullable PermissionCallback callback) {
        // List.remove drops the first equal entry and does nothing if there is none, including for
        // null.
        callbacks.remove(callback);
    }

    public final synchronized void loadSystemPermissions() {
        // getFields returns only public fields, which here are the permission name constants.
        for (Field field : Manifest.permission.class.getFields()) {
            String name = null;
            try {
                // The fields are static, so the argument to get is ignored and the value is a
                // permission string such as android.permission.CAMERA.
                name = (String) field.get("");
            } catch (Exception e) {
                // If the read fails, name stays null and null is added to the set, which HashSet
                // allows.
                AdLogger.debug("PermissionsManager", "Could not access field", e);
            }

            permissionNames.add(name);
        }
    }

    public final void reportResults(@NonNull Activity activity,
                                    @NonNull String[] permis,
                                    @Nullable PermissionCallback callback) {
        // With a null callback every iteration is skipped, so nothing is reported.
        for (String permission : permis) {
            if (callback == null) {
                continue;
            }

            // Unknown names are tested first, so they are reported as NOT_FOUND rather than
            // DENIED.
            if (!permissionNames.contains(permission)) {
                callback.onPermissionResult(permission, Permissions.NOT_FOUND);
            } else if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionResult(permission, Permissions.DENIED);
            } else {
                // Granted
                callback.onPermissionResult(permission, Permissions.GRANTED);
            }
        }
    }

    /**
     * Review the permissions to be requested and remove all of those that have already been granted
     * Report the permission status under the requested permission
     * PermissionCallback
     *
     * @param activity Activity
     * @param permis   The permission to be granted
     * @param callback PermissionCallback
     * @return List<String> Permissions not yet granted
     */
    @NonNull
    public final List<String> collectNotGranted(@NonNull Activity activity,
                                                @NonNull String[] permis,
                                                @Nullable PermissionCallback callback) {
        // The list is sized for the worst case, where every requested permission still needs
        // asking.
        List<String> filteredPermissions = new ArrayList<>(permis.length);
        for (String permission : permis) {
            // Unknown names are reported but never added to the request list, so the system is
            // never asked for them.
            if (!permissionNames.contains(permission)) {
                if (callback != null) {
                    callback.onPermissionResult(permission, Permissions.NOT_FOUND);
                }
            } else if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // Not-granted names are not reported here; their results come from the system
                // dialog instead.
                filteredPermissions.add(permission);
            } else {
                if (callback != null) {
                    callback.onPermissionResult(permission, Permissions.GRANTED);
                }
            }
        }
        return filteredPermissions;
    }

    /**
     * Ask for some permission
     *
     * @param activity The activity that requests the permissions
     */
    public synchronized void requestPermissions(@Nullable Activity activity, @NonNull String[] permis, @Nullable
            PermissionCallback callback) {
        // Without an activity nothing is registered, checked or reported.
        if (activity == null) {
            return; // no activity
        }
        // Register the permission result first
        register(permis, callback);
        // Below API 23 report the results directly
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 permissions are settled at install time, so checkSelfPermission already
            // gives the final state and no dialog is needed.
            reportResults(activity, permis, callback);
            // Every result has already been delivered, so the callback is released at once.
            unregister(callback);
        } else {
            // filter the permission which is already granted
            List<String> permissionsToRequest = collectNotGranted(activity, permis, callback);
            // Invoke the dialog
            if (!permissionsToRequest.isEmpty()) {
                // There are some permissions to be granted
                String[] array = new String[permissionsToRequest.size()];
                // toArray fills the pre-sized array in place.
                permissionsToRequest.toArray(array);
                // Results come back through the activity's permission result callback with request
                // code 1, and the callback stays registered for them.
                ActivityCompat.requestPermissions(activity, array, 1);
            } else {
                // Every name was already reported as granted or not found, so the callback is
                // released.
                unregister(callback);
            }
        }

    }

    /**
     * These are the outcomes passed to onPermissionResult for each requested name.
     */
    public enum Permissions {
        GRANTED, DENIED, NOT_FOUND
    }

}
