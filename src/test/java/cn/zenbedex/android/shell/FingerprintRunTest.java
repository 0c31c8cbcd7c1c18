/*
 * Runs a full FMAgent collect-and-report against a StandInServer and checks both the uploaded
 * profile and the black box returned to the callback. The server's URL is given as the domain
 * option, so uploads land there and server.profiles() lists them. The latch holds the test for up
 * to 60 s until the callback fires.
 */
package cn.zenbedex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/** A fingerprint run, started through FMAgent as ZenbeDexHelper starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintRunTest {

    @Test
    public void runUploadsTheCollectedProfileToTheDomainOptionAndServesABlackBox() throws Exception {
        // Started with port 0; its address is read back through url().
        StandInServer server = StandInServer.start(0);
        try {
            Map<String, String> options = new HashMap<>();
            options.put(FMAgent.OPTION_DOMAIN, server.url());
            options.put(FMAgent.OPTION_COLLECT_LEVEL, FMAgent.COLLECT_LEVEL_M);
            final CountDownLatch done = new CountDownLatch(1);
            final String[] blackBox = new String[1];
            FMAgent.collectAndReportInNeeded(RuntimeEnvironment.getApplication(), FMAgent.ENV_PRODUCTION,
                    options, info -> {
                        blackBox[0] = info;
                        done.countDown();
                    });
            assertTrue("the run ends", done.await(60, TimeUnit.SECONDS));

            List<JsonObject> uploads = server.profiles();
            assertFalse("the profile reached the stand-in server", uploads.isEmpty());
            JsonObject profile = uploads.get(0).getAsJsonObject("profile");
            // Numbered profile keys carry raw Build values: the board under 87 and the fingerprint
            // under 68.
            assertEquals(Build.BOARD, profile.get("87").getAsString());
            assertEquals(Build.FINGERPRINT, profile.get("68").getAsString());
            JsonObject build = profile.getAsJsonObject("sections").getAsJsonObject("build");
            assertEquals(Build.MODEL, build.get("model").getAsString());
            assertEquals(Build.BRAND, build.get("brand").getAsString());
            // The run starts the vendor id batch; the profile carries what it gathered.
            JsonObject vendorIds = JsonParser.parseString(
                    profile.getAsJsonObject("sections").get("vendorIds").getAsString()).getAsJsonObject();
            assertEquals(1, vendorIds.size());

            // The black box is built from the collected profile, not an error description.
            assertFalse(blackBox[0].isEmpty());
            // Only the first character is checked: the text must not open as a JSON object.
            assertFalse(blackBox[0].startsWith("{"));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
