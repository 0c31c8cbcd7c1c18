package app.capping;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.AdItem;
import app.common.AppContext;
import app.common.ConfigStore;

/** A placement or spot is out of capping once its counted loads reach the cloud cap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CappingCheckerTest {

    @Test
    public void loadsCountedAgainstCloudCaps() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        ConfigStore.putString(context, "capping_config",
                "{\"p1\":{\"daily_load\":2,\"spots\":{\"s1\":{\"hourly_load\":1}}}}");
        DataTracker tracker = DataTracker.getInstance(context);
        tracker.flush(context);

        tracker.recordRequest("p1");
        assertFalse(CappingChecker.isPlaceOutOfCap(context, "p1", true));
        tracker.recordRequest("p1");
        assertTrue("two loads reach the daily cap of 2", CappingChecker.isPlaceOutOfCap(context, "p1", true));
        assertFalse("only the show caps count without the load check", CappingChecker.isPlaceOutOfCapNoLoad(context, "p1"));

        assertFalse(CappingChecker.isSpotOutOfCap(context, "p1", "s1", true));
        tracker.recordLoad("p1", "s1");
        assertTrue("one load reaches the spot's hourly cap", CappingChecker.isSpotOutOfCap(context, "p1", "s1", true));
        assertTrue("a request checks the spot's load cap", CappingChecker.isSpotOutOfCapForRequest(context,
                new AdItem("p1", "s1", "unit", "s1", "", false, false, false, 0, 0, 0)));
        assertFalse("a placement without caps is never capped", CappingChecker.isPlaceOutOfCap(context, "p2", true));
    }
}
