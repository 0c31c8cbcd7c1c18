/*
 * Tests the visitor-token request and the signing of outgoing requests, against a StandInServer on
 * a free port. setUp fixes the order: AppContext first, then a cleared account, then
 * OkHttpManager.init, and only then the server. requestToken makes the token call synchronously
 * and stores the answer through AccountHelper, as the app does at start. The signing test adds a
 * capturing interceptor to a copy of the shared OkHttp client. It plugs that copy into a copy of
 * the shared Retrofit, then recomputes the expected signature from the captured request itself.
 */
package com.example.framework_login.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.example.framework_login.account.AccountHelper;
import com.example.framework_login.account.AccountManager;
import com.example.framework_login.model.UserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.common.AppContext;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import standin.server.StandInServer;

/**
 * Visitor token and signed gateway stack, against the stand-in gateway the way the
 * start calls it (SplashActivity.initUserMsg).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager.clear();
        OkHttpManager.init();
        // Port 0 lets the server take any free port; server.url() reports which one.
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the start does: request the token with the stored (visitor) identity and store the answer. */
    private static void requestToken(String baseUrl) {
        // blockingFirst turns the Observable into a plain call: the caller gets the first item,
        // and an error is rethrown as a RuntimeException.
        ResponseData<UserInfo> rsp = APIHelper.getService(baseUrl, CommonApiService.class)
                .getToken(CommonRemoteProvider.getTokenRequestData()).blockingFirst();
        AccountHelper.updateLocalUserInfo(rsp.data);
    }

    @Test
    public void visitorTokenIsRegisteredKeptAndStored() {
        requestToken(server.url());

        JsonArray users = server.data("gateway").getAsJsonArray("users");
        assertEquals(1, users.size());
        JsonObject visitor = users.get(0).getAsJsonObject();
        // The first request must create exactly one server user, and its identity_id and user_id
        // are stored locally.
        assertEquals(visitor.get("identity_id").getAsString(), AccountManager.getToken());
        assertEquals(visitor.get("user_id").getAsString(), AccountManager.getUserId());
        assertEquals("visitor", AccountManager.getUserType());
        // A visitor token fills in the token and user id, yet isLogin stays false and isNewUser
        // stays true.
        assertFalse(AccountManager.isLogin());
        assertTrue(AccountManager.isNewUser());

        // The second request sends the token stored by the first, so the server must return the
        // same visitor (count stays 1) and isNewUser turns false.
        requestToken(server.url());
        assertEquals("the stored token brings back the same visitor", 1, users.size());
        assertFalse(AccountManager.isNewUser());
    }

    @Test
    public void failedTokenRequestLeavesNoAccount() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port nothing listens on, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            requestToken("http://127.0.0.1:" + closedPort);
            fail("the token request should fail");
        } catch (RuntimeException expected) {
            // connection refused, delivered as the Observable's error
        }
        // The error is thrown from blockingFirst before updateLocalUserInfo runs, so the store
        // keeps its cleared empty values.
        assertEquals("", AccountManager.getToken());
        assertEquals("", AccountManager.getUserId());
        assertFalse(AccountManager.isLogin());
    }

    @Test
    public void requestsAreSignedWithCommonHeaders() throws Exception {
        AccountManager.setUserId("u9");
        AccountManager.setToken("tok-9");
        final Request[] seen = new Request[1];
        // The interceptor is added last on a copy of the shared client, so it sees the request
        // after the earlier interceptors have set the headers. It returns a canned 200 without
        // touching the network.
        OkHttpClient capture = OkHttpManager.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            seen[0] = chain.request();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("{\"code\":200}", MediaType.get("application/json"))).build();
        }).build();
        // Only the client is replaced, so the request still goes through the shared Retrofit's
        // converters and the real CommonApiService definition.
        RetrofitManager.getRetrofit().newBuilder().client(capture).build().create(CommonApiService.class)
                .getToken(CommonRemoteProvider.getTokenRequestData()).blockingFirst();

        Request request = seen[0];
        Buffer body = new Buffer();
        request.body().writeTo(body);
        JSONObject json = new JSONObject(body.readUtf8());
        // The expected sign is the lowercase hex MD5 of time_stamp + "user" + 20001 + the body's
        // "data" string. %032x restores the leading zeros that BigInteger's value drops, keeping
        // the width at 32.
        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
                (request.header("time_stamp") + "user" + 20001 + json.getString("data")).getBytes(StandardCharsets.UTF_8))));
        assertEquals(expected, request.header("sign"));
        assertEquals("u9", request.header("user_id"));
        assertEquals("tok-9", request.header("identity_id"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.header("app_id"));
        assertEquals("Android", request.header("os_type"));
        assertEquals("1", request.header("api_version"));

        AccountManager.clear();
        // This plain GET has no body and goes through the capturing client, with the account
        // cleared first.
        capture.newCall(new Request.Builder().url(server.url() + "/gateway/token").build()).execute();
        // Without a body the sign header is empty. With the account cleared, user_id and
        // identity_id fall back to the literal strings "userId" and "userToken".
        assertEquals("no body, no sign", "", seen[0].header("sign"));
        assertEquals("userId", seen[0].header("user_id"));
        assertEquals("userToken", seen[0].header("identity_id"));
    }
}
