/*
 * Checks Facebook and Google sign-in from LoginActivity under Robolectric, against a StandInServer
 * that each test starts in setUp and stops in tearDown. The Google test only checks which screen
 * is requested. signInWithFacebook clicks the Facebook button and checks that the SDK screen was
 * requested. It then finds the FacebookLoginAdapter in PlatformLoginManager and calls its
 * FacebookJsonParser callback, which carries the login on to the server. The Facebook test polls
 * AccountManager with waitFor and compares the stored account with the server's "gateway" users.
 * AccountManager state is static, so the second sign-in has to clear it first.
 */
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
import com.example.framework_login.thirdpart.google.GoogleLoginAdapter;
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
 * Facebook and Google sign-in from the login screen. The SDKs start with the manifest's
 * placeholder ids; their sign-in services and Graph API are not here, so the test answers the way
 * Facebook does, through the SDK callback the adapter listens on (the Graph "me" answer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformLoginTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = LoginTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LoginActivity openLoginScreen() {
        // setup() runs the activity through create, start and resume, so the views exist and their
        // click listeners are attached before a test clicks them.
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    /** Taps the Facebook button; answers as Facebook does for the account; returns the screen. */
    private static LoginActivity signInWithFacebook(String accountId, String name) throws Exception {
        LoginActivity login = openLoginScreen();
        View button = login.findViewById(R.id.login_facebook_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // getNextStartedActivityForResult consumes the recorded start. The SDK screen is never
        // actually run, so the answer it would give is injected by hand below.
        assertEquals("the Facebook sign-in screen is asked for", "com.facebook.FacebookActivity",
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The loop keeps the last FacebookLoginAdapter it finds in mAdapters. If none is
        // registered, facebook stays null and the next line throws a NullPointerException.
        FacebookLoginAdapter facebook = null;
        for (PlatformLoginAdapter adapter : PlatformLoginManager.get().mAdapters) {
            if (adapter instanceof FacebookLoginAdapter) {
                facebook = (FacebookLoginAdapter) adapter;
            }
        }
        // The token is set before onCompleted runs and differs per account, e.g.
        // "fb-token-fb-1001" for account "fb-1001".
        facebook.mToken = "fb-token-" + accountId;
        // FacebookJsonParser is an inner class bound to this adapter. The JSON holds the id and
        // name that a Graph "me" answer carries, and the response argument is passed as null.
        facebook.new FacebookJsonParser().onCompleted(
                new JSONObject().put("id", accountId).put("name", name), null);
        return login;
    }

    @Test
    public void theGoogleButtonShowsAndOpensGoogleSignIn() {
        LoginActivity login = openLoginScreen();
        View button = login.findViewById(R.id.login_google_btn);
        // Both sign-in buttons must be on screen before the Google one is clicked.
        LoginTestSupport.assertOnScreen(login.findViewById(R.id.login_facebook_btn), button);
        button.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The request code must be GOOGLE_SIGN_IN, the code the adapter's sign-in request is
        // expected to carry.
        assertEquals(GoogleLoginAdapter.GOOGLE_SIGN_IN, started.requestCode);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                started.intent.getComponent().getClassName());
    }

    @Test
    public void facebookSignInRegistersTheUserOnceAndLogsIn() throws Exception {
        LoginActivity first = signInWithFacebook("fb-1001", "Ann");
        // The login finishes asynchronously through the server, so the test polls isLogin instead
        // of asserting at once.
        waitFor("the login", AccountManager::isLogin);
        assertEquals("facebook", AccountManager.getUserType());
        assertEquals("fb-1001", AccountManager.getFacebookId());
        JsonArray users = server.data("gateway").getAsJsonArray("users");
        assertEquals(1, users.size());
        JsonObject user = users.get(0).getAsJsonObject();
        assertEquals("fb-1001", user.get("facebook_id").getAsString());
        // The locally stored token must equal the identity_id the server assigned to the new user.
        assertEquals(user.get("identity_id").getAsString(), AccountManager.getToken());
        assertTrue("the login screen closes", first.isFinishing());
        assertTrue(AccountManager.isNewUser());

        // clear logs out locally, so isLogin is false again. Otherwise the next waitFor would
        // return at once on the old login.
        AccountManager.clear();
        signInWithFacebook("fb-1001", "Ann");
        waitFor("the second login", AccountManager::isLogin);
        // Signing in again with "fb-1001" must reuse the existing server user: the count stays 1
        // and the stored user_id matches it.
        assertEquals("the same account is the same user", 1, users.size());
        assertEquals(user.get("user_id").getAsString(), AccountManager.getUserId());
        assertFalse(AccountManager.isNewUser());
    }
}
