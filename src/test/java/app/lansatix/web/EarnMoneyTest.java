/*
 * Drives the earn-money page's bridge against a local StandInServer that EarnTestEnv starts and
 * signs a visitor into. Each test plays the page's script by calling a LansatixWebBridge method
 * directly, then reads the answer the bridge pushed back into the WebView as a "javascript:" URL.
 * It then checks the server-side effect through the page's own H5 API or the app's wallet call.
 * setUp binds a fresh bridge to a new activity and WebView before every test, and tearDown stops
 * the server, so no page state or port is carried from one test into the next.
 */
package app.lansatix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.example.framework_login.account.AccountManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvolor.wallpaper.ui.LansatixActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import evsarix.InviteFriendActivity;
import standin.server.StandInServer;

/**
 * The earn-money page and its JsCallAndroid bridge, the upload to a pre-signed URL.
 * Robolectric's WebView runs no script: the test calls the bridge's JavascriptInterface methods
 * as the page's script does, and reads the page function the bridge calls back (loadUrl
 * "javascript:…").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EarnMoneyTest {

    /**
     * Started per test by EarnTestEnv.start, which also registers the visitor whose token every h5
     * call and the bridge's user info carry.
     */
    private StandInServer server;
    /**
     * Never runs a page; its shadow only records the last URL the bridge loaded, which pageCall
     * reads.
     */
    private WebView webView;
    private LansatixWebBridge bridge;

    @Before
    public void setUp() throws Exception {
        // Must run before the bridge exists: start points the app's network clients at the server
        // and creates the account the bridge reports.
        server = EarnTestEnv.start();
        // get() without setup() runs none of the activity's lifecycle callbacks; the instance only
        // gives the bridge an activity to bind to.
        LansatixActivity activity = Robolectric.buildActivity(LansatixActivity.class).get();
        webView = new WebView(activity);
        bridge = new LansatixWebBridge();
        // After binding, the bridge's answers go to this WebView, which is where pageCall looks
        // for them.
        bridge.bind(activity, webView);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The argument of the page function the bridge called last ("javascript:fn('…')"). */
    private String pageCall(String function) throws InterruptedException {
        // Example: for "photoSelected" the prefix is "javascript:photoSelected('", so a loaded
        // "javascript:photoSelected('{\"uploaded\":true}')" yields {"uploaded":true}.
        String prefix = "javascript:" + function + "('";
        // The answer may come from a network thread through the main looper, so waitFor pumps the
        // looper until it lands; String.valueOf turns a not-yet-loaded null into "null", which
        // never matches the prefix.
        EarnTestEnv.waitFor(function, () -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(prefix));
        String js = shadowOf(webView).getLastLoadedUrl();
        // Cuts the prefix and the two closing characters "')"; this holds only when the argument
        // is one single-quoted string with nothing after the call.
        return js.substring(prefix.length(), js.length() - 2);
    }

    @Test
    public void aTaskThePageHandsToTheAppComesBackToThePageAndPays() throws Exception {
        // Fetches the served HTML so the bridge object and callback names the test relies on are
        // checked against the script the page really ships.
        try (Response page = new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/?appname=lansatix_new&country=US&lang=en").build()).execute()) {
            String html = page.body().string();
            assertTrue(html.contains("window.JsCallAndroid") && html.contains("function rewardActionHandleSuccess"));
        }
        // The identity_id handed to the page must equal the token that h5() appends, so the page's
        // calls and the test's calls act as the same user.
        JSONObject user = new JSONObject(bridge.getUserInfo());
        assertEquals("the page calls its API as this user", AccountManager.getToken(), user.getString("identity_id"));

        // The third task of the home list, passed unchanged to rewardActionOperate as the page
        // would hand it over; the id check below ties it to task 7003.
        JsonObject rateUs = EarnTestEnv.h5(server, "home", null).getAsJsonObject("data").getAsJsonArray("tasks").get(2).getAsJsonObject();
        bridge.rewardActionOperate(rateUs.toString());
        JsonObject done = JsonParser.parseString(pageCall("rewardActionHandleSuccess")).getAsJsonObject();
        assertEquals("7003", done.get("activeActionTaskId").getAsString());

        // Posting the success JSON back to /h5/task claims the reward as the page does; 10 coins
        // in both the page's answer and the app's wallet shows that the two APIs share one
        // account.
        JsonObject answer = EarnTestEnv.h5(server, "task", done.toString());
        assertEquals(10, answer.getAsJsonObject("data").get("coins").getAsInt());
        assertEquals(10, EarnTestEnv.walletCoins());
    }

    @Test
    public void aPhotoPickedForThePageIsUploadedToItsPresignedUrl() throws Exception {
        JsonObject presigned = EarnTestEnv.h5(server, "presign", "{}").getAsJsonObject("data");
        bridge.albumSelect(presigned.toString());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        bridge.adDialogListener.onImagesSelected(Collections.singletonList(photo.getPath()));

        JSONObject selected = new JSONObject(pageCall("photoSelected"));
        assertTrue(selected.getBoolean("uploaded"));
        JsonObject answer = EarnTestEnv.h5(server, "photo", "{\"file_name\":\"" + selected.getString("file_name") + "\"}");
        assertEquals(1, answer.getAsJsonObject("data").get("photos").getAsInt());
    }

    @Test
    public void theInviteButtonOpensTheInviteScreenWithThePagesLink() throws Exception {
        JsonObject invite = EarnTestEnv.h5(server, "home", null).getAsJsonObject("data").getAsJsonObject("invite");
        bridge.showDialog(invite.toString());

        Intent started = EarnTestEnv.nextStarted();
        assertEquals(InviteFriendActivity.class.getName(), started.getComponent().getClassName());
        JsonObject shared = JsonParser.parseString(started.getStringExtra("key_data")).getAsJsonObject();
        assertEquals(server.url() + "/h5/invite?code=" + AccountManager.getUserId(), shared.get("share_url").getAsString());
    }
}
