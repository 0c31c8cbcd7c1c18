/*
 * Checks the server's reward rules under a clock the test controls. setUp starts the environment
 * and then points RewardHandler.clock at now, so time passes only when a test adds to the
 * AtomicLong, and tearDown puts the system clock back before stopping the server. Observable-style
 * app calls are awaited with blockingFirst; callback-style ones write their result into a
 * one-element array that EarnTestEnv.waitFor polls. A zero there means no answer yet, so every
 * real outcome (200, 403, a server error code, or -1 for a transport failure) is nonzero.
 */
package app.lansatix.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.example.framework_login.account.AccountManager;
import com.example.framework_login.me.autotask.RewardBoxTaskRsp;
import com.example.framework_login.me.autotask.WatchRewardVideoRsp;
import com.example.framework_login.model.data.PreUploadModel;
import com.example.framework_login.net.APICallback;
import com.example.framework_login.net.APIError;
import com.example.framework_login.net.CommonRemoteProvider;
import com.example.framework_login.net.EmptyData;
import com.example.framework_login.net.ResponseData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.server.RewardHandler;
import standin.server.StandInServer;

/**
 * The rules the earn-money jobs rest on, kept by the stand-in server and asked through the app's
 * own calls (CommonRemoteProvider, the H5 page's API): the reward box's cooldown and daily quota,
 * once-a-day sign-in, an open task's minimum time, invitation codes, pre-signed uploads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardRulesTest {

    /**
     * Cooldowns and upload expiry are counted in minutes of this clock.
     */
    private static final long MINUTE = 60_000L;

    private StandInServer server;
    /**
     * A fixed starting instant that the server reads through its clock; tests move it forward or
     * back with addAndGet.
     */
    private final AtomicLong now = new AtomicLong(1_750_000_000_000L);

    @Before
    public void setUp() throws Exception {
        server = EarnTestEnv.start();
        // Has to follow start, which sets the clock back to system time.
        RewardHandler.clock = now::get;
    }

    @After
    public void tearDown() {
        // The clock is a static field, so it is restored for later tests in the same sandbox.
        RewardHandler.clock = System::currentTimeMillis;
        server.stop();
    }

    private static ResponseData<WatchRewardVideoRsp> watch(int taskId) {
        // Reports a finished video for the task, passing 0 and "device" as they are, and returns
        // the whole envelope so callers can check its code.
        return CommonRemoteProvider.finishWatchVideo(taskId, 0, "device").blockingFirst();
    }

    @Test
    public void boxVideosWaitOutTheCooldownAndStopAtTheDailyQuota() {
        // A fresh visitor's box task is open (status 0) with no countdown.
        RewardBoxTaskRsp.VideoTask task = CommonRemoteProvider.getRewardBox().blockingFirst().data.watchAdsVideoTask;
        assertEquals(0L, task.status);
        assertEquals(0L, task.count_down);

        // The first video pays 50 coins.
        assertEquals(200, watch(task.id).code);
        assertEquals(50, EarnTestEnv.walletCoins());
        // At the same instant the cooldown refuses with 1101, pays nothing, and leaves the full
        // 5-minute countdown.
        assertEquals("a second video within the cooldown is refused", 1101, watch(task.id).code);
        assertEquals(50, EarnTestEnv.walletCoins());
        assertEquals(5 * MINUTE, CommonRemoteProvider.getRewardBox().blockingFirst().data.watchAdsVideoTask.count_down);

        // Videos 2 to 10, each exactly 5 minutes after the last, are accepted, so the cooldown
        // ends at its boundary; ten videos at 50 coins make 500.
        for (int i = 2; i <= 10; i++) {
            now.addAndGet(5 * MINUTE);
            assertEquals(200, watch(task.id).code);
        }
        // After another cooldown the eleventh is refused with 1102 and the box reports status 1.
        now.addAndGet(5 * MINUTE);
        assertEquals("the 11th video of the day is refused", 1102, watch(task.id).code);
        assertEquals(1L, CommonRemoteProvider.getRewardBox().blockingFirst().data.watchAdsVideoTask.status);
        assertEquals(500, EarnTestEnv.walletCoins());

        // Moving one day on resets the day's count.
        now.addAndGet(TimeUnit.DAYS.toMillis(1));
        assertEquals("a new day opens the box again", 200, watch(task.id).code);
    }

    @Test
    public void signInOnceADayAndOpenTasksNeedTheirTime() throws Exception {
        // A second sign-in on the same day gets 1103, the same code as a repeated task claim or
        // invitation.
        assertEquals(200, EarnTestEnv.h5(server, "sign", "{}").get("code").getAsInt());
        assertEquals(1103, EarnTestEnv.h5(server, "sign", "{}").get("code").getAsInt());

        // The task opened for 10000 ms (10 s) is refused with 1104 and 31000 ms (31 s) is
        // accepted; the minimum lies between the two.
        String openedBriefly = "{\"activeActionTaskId\":\"7002\",\"actionType\":3,\"mills\":10000}";
        assertEquals(1104, EarnTestEnv.h5(server, "task", openedBriefly).get("code").getAsInt());
        JsonObject done = EarnTestEnv.h5(server, "task", openedBriefly.replace("10000", "31000"));
        // The accepted claim answers with 100 coins.
        assertEquals(20 + 80, done.getAsJsonObject("data").get("coins").getAsInt());
        // Claiming the same task again gets 1103.
        assertEquals(1103, EarnTestEnv.h5(server, "task", openedBriefly.replace("10000", "31000")).get("code").getAsInt());
    }

    @Test
    public void anInvitationCodeIsAnotherUsersAndCountsOnce() throws Exception {
        // Kept before registerVisitor replaces the account, so the first visitor can act as
        // inviter.
        String inviter = AccountManager.getUserId();
        String inviterToken = AccountManager.getToken();
        EarnTestEnv.registerVisitor(server);

        // The second visitor's own code gets 1105, the inviter's code 200, and a repeat 1103.
        assertEquals("not one's own code", 1105, invite(AccountManager.getUserId()));
        assertEquals(200, invite(inviter));
        assertEquals("once per user", 1103, invite(inviter));
        assertEquals(100, EarnTestEnv.walletCoins());
        // Both get 100 coins; the inviter's balance is read from RewardHandler by token because
        // the wallet call now speaks for the second visitor.
        assertEquals(100, RewardHandler.current().coins(inviterToken));
    }

    private static int invite(String code) throws Exception {
        // One-element array so the anonymous callback can write it; 0 stands for no answer yet.
        int[] result = {0};
        // Success carries no code, so it is recorded as 200; a refusal records the APIError's
        // code. 6201 is passed as it is.
        CommonRemoteProvider.reportInvitationCode(6201, code, new APICallback<EmptyData>() {
            @Override
            public void success(EmptyData data, Response<ResponseData<EmptyData>> response) {
                result[0] = 200;
            }

            @Override
            public void failure(APIError error) {
                result[0] = error.getCode();
            }
        });
        // waitFor runs the main looper, so a callback posted there is delivered.
        EarnTestEnv.waitFor("the invitation answer", () -> result[0] != 0);
        return result[0];
    }

    @Test
    public void uploadsNeedTheSignatureAndBeforeExpiry() throws Exception {
        // Asks for a pre-signed URL for "photo.jpg"; the three bytes written below are only
        // something to upload.
        PreUploadModel pre = CommonRemoteProvider.updatePre("photo.jpg").blockingFirst().data;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});

        // Putting a 0 right after "sig=", e.g. "sig=ab12" becoming "sig=0ab12", changes the
        // signature, and the server answers 403.
        assertEquals(403, upload(pre.getPre_signed_url().replace("sig=", "sig=0"), file));
        // 16 minutes later the same URL is refused; moving back and getting 200 shows that the URL
        // and file themselves are accepted and that the expiry falls within those 16 minutes.
        now.addAndGet(16 * MINUTE);
        assertEquals("expired", 403, upload(pre.getPre_signed_url(), file));
        now.addAndGet(-16 * MINUTE);
        assertEquals(200, upload(pre.getPre_signed_url(), file));
    }

    private static int upload(String url, File file) throws Exception {
        int[] code = {0};
        CommonRemoteProvider.uploadImgFile(url, file, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any HTTP status, 403 included, arrives here; only a transport failure reaches
                // onFailure and records -1.
                code[0] = response.code();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                code[0] = -1;
            }
        });
        EarnTestEnv.waitFor("the upload", () -> code[0] != 0);
        return code[0];
    }
}
