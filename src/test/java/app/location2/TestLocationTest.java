/*
 * Shows TestLocation.setLocationByCountry feeding the geo of CloudConfigRequest.buildParams while
 * test servers are on. A listed country adds a geo object with lat and lon, an unlisted one adds
 * nothing, and "NUL" clears an earlier choice. tearDown resets the static cachedLocation and turns
 * test servers off, so other tests in the sandbox start with no location.
 */
package app.location2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.loader.CloudConfigRequest;
import app.common.AppContext;
import app.common.SdkSettings;

/**
 * The test location of a country goes into the geo of the SDK's requests (with test
 * servers on), through TestLocation as RequestParams reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestLocationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestLocation.cachedLocation = null;
        SdkSettings.setUseTestServers(app, false);
    }

    @Test
    public void aCountrysCapitalIsTheRequestGeo() throws Exception {
        AppContext.init(app);
        // Has to be on before the checks below, because the geo goes in only while test servers
        // are on.
        SdkSettings.setUseTestServers(app, true);

        TestLocation.setLocationByCountry("XX");
        // Nothing was set before "XX", so its missing geo also shows that there is no default
        // location.
        assertFalse("an unlisted country sets nothing", CloudConfigRequest.buildParams(app, "app").has("geo"));

        TestLocation.setLocationByCountry("US");
        JSONObject geo = CloudConfigRequest.buildParams(app, "app").getJSONObject("geo");
        // Compared with a tolerance of 0.001 degrees.
        assertEquals(38.91, geo.getDouble("lat"), 0.001);
        assertEquals(-77.04, geo.getDouble("lon"), 0.001);

        // Clears the US location set just above.
        TestLocation.setLocationByCountry("NUL");
        assertFalse("clearing it takes the geo out", CloudConfigRequest.buildParams(app, "app").has("geo"));
    }
}
