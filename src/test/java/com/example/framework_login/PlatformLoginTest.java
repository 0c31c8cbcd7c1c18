package com.example.framework_login;

import static com.example.framework_login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.example.framework_login.account.AccountManager;
import com.example.framework_login.thirdpart.core.PlatformLoginAdapter;
import com.example.framework_login.thirdpart.core.PlatformLoginManager;
import com.example.framework_login.thirdpart.facebook.FacebookLoginAdapter;
import com.facebook.FacebookSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * LOG-4: Facebook sign-in from the login screen. The Facebook SDK runs with a test app id; its
 * sign-in service and Graph API are not here, so the test answers the way they do, through the
 * SDK callback the adapter listens on (the Graph "me" answer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformLoginTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = LoginTestSupport.startServer();
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LoginActivity openLoginScreen() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    /** Taps the Facebook button; answers as Facebook does for the account; returns the screen. */
    private static LoginActivity signInWithFacebook(String accountId, String name) throws Exception {
        LoginActivity login = openLoginScreen();
        View button = login.findViewById(R.id.login_facebook_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertNotNull("the Facebook sign-in screen is asked for", shadowOf(login).getNextStartedActivityForResult());

        FacebookLoginAdapter facebook = null;
        for (PlatformLoginAdapter adapter : PlatformLoginManager.get().mAdapters) {
            if (adapter instanceof FacebookLoginAdapter) {
                facebook = (FacebookLoginAdapter) adapter;
            }
        }
        facebook.mToken = "fb-token-" + accountId;
        facebook.new FacebookJsonParser().onCompleted(
                new JSONObject().put("id", accountId).put("name", name), null);
        return login;
    }

    @Test
    public void facebookSignInRegistersTheUserOnceAndLogsIn() throws Exception {
        LoginActivity first = signInWithFacebook("fb-1001", "Ann");
        waitFor("the login", AccountManager::isLogin);
        assertEquals("facebook", AccountManager.getUserType());
        assertEquals("fb-1001", AccountManager.getFacebookId());
        JsonArray users = server.data("gateway").getAsJsonArray("users");
        assertEquals(1, users.size());
        JsonObject user = users.get(0).getAsJsonObject();
        assertEquals("fb-1001", user.get("facebook_id").getAsString());
        assertEquals(user.get("identity_id").getAsString(), AccountManager.getToken());
        assertTrue("the login screen closes", first.isFinishing());
        assertTrue(AccountManager.isNewUser());

        AccountManager.clear();
        signInWithFacebook("fb-1001", "Ann");
        waitFor("the second login", AccountManager::isLogin);
        assertEquals("the same account is the same user", 1, users.size());
        assertEquals(user.get("user_id").getAsString(), AccountManager.getUserId());
        assertFalse(AccountManager.isNewUser());
    }
}
