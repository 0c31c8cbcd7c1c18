/*
 * Starts the Options id batch under Robolectric and polls until it yields a JSON report. It then
 * checks that the report has one task entry and that no task found an id.
 */
package cn.zenbedex.android.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The id batch runs the vendor id tasks; none is supported under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptionsTest {

    @Test
    public void batchGivesOneJsonOfNotSupportedTasks() throws Exception {
        Options options = Options.getInstance();
        // The batch's results are not ready when init returns, hence the polling below.
        options.init(RuntimeEnvironment.getApplication());

        JSONObject json = null;
        // Polls for up to 10 s; toJson gives null until a task has been recorded.
        long end = System.currentTimeMillis() + 10_000;
        while (json == null && System.currentTimeMillis() < end) {
            // Bound vendor services answer on the main looper.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            synchronized (Options.class) {
                json = options.getReportBatch().toJson();
            }
        }
        assertNotNull("a task was recorded", json);
        assertFalse("no task found an id", options.getReportBatch().isChanged());
        assertEquals(1, json.length());
        // The single key's value describes the one task and has at least two fields.
        JSONObject item = json.getJSONObject(json.keys().next());
        assertTrue("the item names its supplier and time", item.length() >= 2);
    }
}
