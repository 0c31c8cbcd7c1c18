/*
 * Runs the start task runner in the main process with SDKLannerexAttachBaseContextMainTask. It
 * then checks that this leaves a lannerex id that is still returned after
 * LannerexIdHelper.provider is cleared.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;

import com.telvolor.common.task.SDKLannerexAttachBaseContextMainTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.AppContext;
import framework.base.task.config.BeylaConfig;
import framework.base.utils.misc.process.ProcessUtils;
import lannerex.id.LannerexIdHelper;

/** The start's task runner, in the main process, gives the app a lasting lannerex id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartTasksTest {

    @Test
    public void mainProcessStartGivesALastingLannerexId() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Under Robolectric the current process counts as the main process, and the test requires
        // this because TaskEnv is told which process it runs in.
        boolean main = ProcessUtils.isMainProcess(app, ProcessUtils.getProcessName(Process.myPid()));
        assertTrue(main);

        // TaskEnv is initialised first; the task is then added and the runner started, in that
        // order.
        TaskEnv.init(app, main, BeylaConfig.builder().build());
        TaskEnv.getInstance().addTask(new SDKLannerexAttachBaseContextMainTask());
        TaskEnv.getInstance().start();

        String id = LannerexIdHelper.getLannerexId();
        assertFalse(id.isEmpty());
        // With the provider cleared, a second read still gives the first id, so that id comes from
        // what the run stored.
        LannerexIdHelper.provider = null;
        assertEquals("stored for later starts", id, LannerexIdHelper.getLannerexId());
    }
}
