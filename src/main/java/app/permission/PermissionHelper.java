/*
 * Checks and requests permission to write external storage, and opens the app's system settings
 * page. checkStoragePermission uses the first-start flag in WallPaperSettings to tell a
 * never-asked permission from one the user blocked. It then clears that flag and returns AGREE,
 * REFUSE or FORBID; with isRequest it also schedules requestStoragePermission through ThreadUtil.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import app.util.WallPaperSettings;

import com.telvolor.common.grant.PermissionStatus;
import com.telvolor.common.grant.PermissionsManager;

import framework.base.utils.env.thread.ThreadUtil;

public class PermissionHelper {
    public final static String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void requestStoragePermission(Activity context) {
        // The callback's two handlers are empty, so the outcome is not acted on here.
        PermissionsManager.getInstance().requestPermissions(context, storagePermissions, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(String name) {
            }
        });
    }

    public static PermissionStatus checkStoragePermission(Activity context, boolean isRequest) {
        PackageManager pm = context.getPackageManager();
        boolean firstStart = WallPaperSettings.isFirstStart();
        boolean permission = true;
        if (!firstStart) {
            for (String storagePermission : storagePermissions) {
                int permissionResult = pm.checkPermission(storagePermission, context.getPackageName());
                // Android returns false here both before the first request and after the user
                // blocks further prompts; the first-start check above keeps the never-asked case
                // from being read as FORBID.
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(context, storagePermission);
                if (permissionResult == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale) {
                    return PermissionStatus.FORBID;
                }
                // Denied while a rationale is still allowed gives REFUSE; e.g. on a later launch
                // after one plain denial, the method returns REFUSE and requests again if
                // isRequest is true.
                if (permissionResult == PackageManager.PERMISSION_DENIED) {
                    permission = false;
                }
            }
        }
        if (!WallPaperSettings.isFirstStart() && permission) {
            return PermissionStatus.AGREE;
        } else {
            WallPaperSettings.setFirstStart(false);
            if (isRequest) {
                ThreadUtil.execute(new ThreadUtil.Task() {
                    @Override
                    public void callback(Exception e) {
                        requestStoragePermission(context);
                    }
                });
            }
            return PermissionStatus.REFUSE;
        }
    }

    public static boolean openAppSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets a non-Activity Context start the settings screen; any exception, such
            // as no matching activity, yields false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
