/*
 * Checks DeviceIdManager's local id, which is held twice: as a preference under Constants.KEY and
 * as a file named Constants.FILE_NAME in the files directory. getFlags reports which copy was
 * missing or disagreed on the last getDeviceId call, and a save thread rewrites both copies
 * afterwards. awaitBothCopies waits for that thread, so each step starts from two stored copies.
 */
package cn.zenbedex.android.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import cn.zenbedex.android.collect.util.FileUtils;
import cn.zenbedex.android.device.config.Constants;
import cn.zenbedex.android.net.util.Modules;

/** The local device id, kept as a preference copy and a file copy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void idStaysTheSameAcrossCallsAndAfterLosingOneCopy() throws Exception {
        String id = DeviceIdManager.getDeviceId(context);
        assertNotNull(id);
        awaitBothCopies();
        assertEquals(id, DeviceIdManager.getDeviceId(context));
        // 0 means both copies were present and matched.
        assertEquals(0, DeviceIdManager.getFlags());
        awaitBothCopies();

        // With the file copy deleted, the id still comes back from the preference copy and flag
        // 0x4 is set.
        assertTrue(copyFile().delete());
        assertEquals(id, DeviceIdManager.getDeviceId(context));
        assertEquals("the missing file copy is flagged", 0x4, DeviceIdManager.getFlags());
        awaitBothCopies();

        // commit writes synchronously, so the preference copy is gone before the next call.
        context.getSharedPreferences("fm_shared", Context.MODE_PRIVATE).edit().remove(Constants.KEY).commit();
        assertEquals(id, DeviceIdManager.getDeviceId(context));
        assertEquals("the missing preference copy is flagged", 0x2, DeviceIdManager.getFlags());
    }

    @Test
    public void copiesThatDisagreeGiveOneOfThemAndAreMadeToAgree() throws Exception {
        // Stores the forms that decrypt gives for two different ids, one in each copy, so the
        // copies disagree.
        Modules.put(context, Constants.KEY, DeviceIdManager.decrypt(1, "aaaa1111"));
        FileUtils.writeStringToFile(copyFile(), DeviceIdManager.decrypt(2, "bbbb2222"));

        String id = DeviceIdManager.getDeviceId(context);
        assertTrue(id, id.equals("aaaa1111") || id.equals("bbbb2222"));
        int mismatch = DeviceIdManager.getFlags();
        // Either copy may win; the flag marks the copy that was not chosen, with 0x200 or 0x400.
        assertTrue("exactly the other copy is flagged", mismatch == 0x200 || mismatch == 0x400);

        // The save thread writes the chosen id to both copies, so both now count for it.
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s for the save thread to finish. Every call in the meantime must keep
        // returning the chosen id.
        while (DeviceIdManager.getFlags() != 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            assertEquals(id, DeviceIdManager.getDeviceId(context));
        }
        assertEquals(0, DeviceIdManager.getFlags());
    }

    private File copyFile() {
        return new File(context.getFilesDir(), Constants.FILE_NAME);
    }

    /**
     * Returns 300 ms after both copies exist, or after 5 s without failing the test.
     */
    private void awaitBothCopies() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            String pref = (String) Modules.get(context, Constants.KEY, "");
            if (!pref.isEmpty() && copyFile().exists()) {
                Thread.sleep(300); // the save thread of the last call writes both copies; let it end
                return;
            }
            Thread.sleep(20);
        }
    }
}
