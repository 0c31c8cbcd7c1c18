package com.telvolor.wallpaper.reward;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.framework_login.net.CommonRemoteProvider;
import com.example.framework_login.reward.newuser.NewUserRewardRsp;
import com.telvolor.wallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.AppContext;
import app.lansatix.web.EarnTestEnv;
import standin.server.StandInServer;

/** The new-user reward dialog, showing the reward the server grants a new user (biz 30001). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewUserRewardTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = EarnTestEnv.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDialogShowsTheNewUsersCoinsAndTheirValue() throws Exception {
        // blockingFirst waits for the first emission, so the reward is in hand before the dialog
        // is built.
        NewUserRewardRsp reward = CommonRemoteProvider.getNewUserReward().blockingFirst().data;
        Bundle args = new Bundle();
        // The dialog receives the reward through this key instead of a direct reference.
        args.putString("data", AppContext.putObject(reward));
        NewUserRewardDialog dialog = new NewUserRewardDialog();
        dialog.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        dialog.show(activity.getSupportFragmentManager(), "new_user_reward");
        // Showing a DialogFragment commits asynchronously, so its view is polled for before any
        // text is read.
        EarnTestEnv.waitFor("the dialog", () -> dialog.getView() != null);

        // The server's grant of 500 coins shows as "500", and its value as "≈$5" on the next line.
        assertEquals("500", ((TextView) dialog.requireView().findViewById(R.id.tv_coin)).getText().toString());
        assertEquals("≈$5", ((TextView) dialog.requireView().findViewById(R.id.tv_money)).getText().toString());
        assertEquals("Welcome gift", ((TextView) dialog.requireView().findViewById(R.id.tv_title)).getText().toString());
    }
}
