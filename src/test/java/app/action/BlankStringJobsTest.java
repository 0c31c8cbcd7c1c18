/*
 * Runs two unrelated checks under Robolectric. One calls JsBridge.syncInvoke directly and asserts
 * the strings it answers for known actions, an unknown action and empty parameters. The other
 * creates a Download folder and polls until TrackerManager's watchers have registered it in
 * PathRegistry.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import ad.action.AdSdkTestEnv;
import app.apk.observer.PathRegistry;
import app.apk.observer.TrackerManager;
import app.common.AppContext;

/**
 * Jobs around the code's hidden strings, which are blank and decode to blanks: the JS bridge's
 * plain actions (the ad pages) and the APK download watcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlankStringJobsTest {

    @Test
    public void jsBridgeAnswersItsPlainActions() {
        JsBridge bridge = new JsBridge(RuntimeEnvironment.getApplication(), null);
        // Without the bridge plug-in the reservation store answers blank.
        assertEquals("", bridge.syncInvoke("ad", "getReservationInfo", "{\"pkgName\":\"com.example.promoted\"}"));
        assertEquals("", bridge.syncInvoke("ad", "addReservationInfo", "{\"pkgName\":\"com.example.promoted\"}"));
        // -1 is the answer for an action the bridge does not know, and -4 the answer for a known
        // action given an empty parameter string instead of JSON.
        assertEquals("-1", bridge.syncInvoke("ad", "noSuchAction", "{}"));
        assertEquals("-4", bridge.syncInvoke("ad", "getReservationInfo", ""));
    }

    @Test
    public void newestDownloadFolderIsWatched() {
        AppContext.init(RuntimeEnvironment.getApplication());
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        // mkdirs returns false if the folder already exists, so this also asserts that the sandbox
        // starts without it.
        assertTrue(downloads.mkdirs());

        TrackerManager manager = TrackerManager.getInstance();

        // The watcher sets the root path first and the newest folder with its second observer.
        assertTrue(AdSdkTestEnv.waitFor(() -> PathRegistry.activePaths != null
                && downloads.getAbsolutePath().equals(PathRegistry.activePaths.second)));
        // The watcher count is read only after the second path has been seen, and it must be
        // exactly two, one each for the root and the Download folder.
        assertEquals(2, TrackerManager.getWatchers(manager).size());
    }
}
