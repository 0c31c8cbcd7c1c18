/*
 * Checks what IjkServices returns for its config, network and player lookups when ijk cannot be
 * used.
 */
package app.player.service.ijk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IjkServicesTest {

    @Test
    public void ijkServicesAreFoundByTheirKeys() {
        IjkConfig config = IjkServices.getConfig();
        // The ijk native libraries are not in this build, so the player is not usable through ijk.
        assertFalse(config.canUseIjk());
        // Without ijk the decoder mode is 0, the domain lookup gives an empty string and no player
        // service is returned.
        assertEquals(0, config.getIjkDecoderMode());
        assertEquals("", IjkServices.getNetwork().getDomainIpByUrl("https://cdn.example.com/a.mp4"));
        assertNull(IjkServices.getPlayer());
    }
}
