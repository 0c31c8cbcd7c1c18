/*
 * Walks PermissionHelper.checkStoragePermission through three states on a plain Activity. It does
 * this by editing the requested permissions of the app's own package in Robolectric's
 * PackageManager, the store that permission checks read in the sandbox. Each state is read with
 * the same false argument.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.telvolor.common.grant.PermissionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.AppContext;

/** The storage permission's state as the wallpaper screens read it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    @Test
    public void firstStartRefusesThenDeniedWithoutRationaleIsForbiddenAndGrantedAgrees() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // setup() takes the activity through create, start and resume before the checks.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Read before the package info is edited, on what counts as a first start.
        assertEquals("never asked yet", PermissionStatus.REFUSE, PermissionHelper.checkStoragePermission(activity, false));

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Robolectric's PackageManager grants exactly the permissions the package lists.
        info.requestedPermissions = new String[0];
        // With an empty list the permission is denied, and with no rationale to show the state is
        // FORBID rather than REFUSE.
        assertEquals("denied and no rationale: don't ask again", PermissionStatus.FORBID,
                PermissionHelper.checkStoragePermission(activity, false));

        // Listing WRITE_EXTERNAL_STORAGE makes it granted, so the state turns to AGREE.
        info.requestedPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(PermissionStatus.AGREE, PermissionHelper.checkStoragePermission(activity, false));
    }
}
