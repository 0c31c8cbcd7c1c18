/*
 * Checks that with LannerexIdHelper.provider cleared, getLannerexId returns the value stored under
 * lannerex_id in the lannerex_settings store.
 */
package lannerex.id;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.AppContext;
import lib.util.PreferenceStore;

/** Without a provider the lannerex id is the stored one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LannerexIdHelperTest {

    @Test
    public void fallsBackToStoredId() {
        Context context = RuntimeEnvironment.getApplication();
        // AppContext is set first, since getLannerexId takes no context of its own.
        AppContext.init(context);
        // provider is static, so it is cleared here to force the fallback whatever earlier tests
        // set.
        LannerexIdHelper.provider = null;
        new PreferenceStore(context, "lannerex_settings").putString("lannerex_id", "stored-id");
        assertEquals("stored-id", LannerexIdHelper.getLannerexId());
    }
}
