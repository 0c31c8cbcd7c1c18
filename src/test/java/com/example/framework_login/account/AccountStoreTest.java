/*
 * Tests the account store kept by AccountManager and the two AccountHelper operations built on it.
 * One is updateLocalUserInfo, which merges a UserInfo into the store. The other is getBaseParams,
 * which builds the common request parameters. setUp initialises AppContext before clear, so every
 * test starts from an empty store whatever an earlier test wrote. The first test walks the store
 * through visitor, login, partial update, null update and clear. The second checks that the phone
 * number stays out of the top-level params and travels only inside the encoded SIGN value.
 */
package com.example.framework_login.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.example.framework_login.model.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.common.AppContext;

/** The "VmlAccount" store and the common request parameters built from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStoreTest {

    @Before
    public void setUp() {
        // AppContext must be initialised before any AccountManager call. clear then wipes values
        // an earlier test may have stored in the same process.
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager.clear();
    }

    @Test
    public void updateKeepsStoredValuesAndBoundPhoneWins() {
        assertFalse("a fresh store is a visitor", AccountManager.isLogin());
        assertTrue(AccountManager.isNewUser());

        UserInfo login = new UserInfo();
        login.identity_id = "tok-1";
        login.user_id = "u1";
        login.user_type = "phone";
        // The top-level phone_code is "111" and the bound phone's is "222". getPhoneNum returns
        // "222", so the bound account's number takes precedence.
        login.phone_code = "111";
        login.bindAccounts = new UserInfo.BindAccounts();
        login.bindAccounts.phoneInfo = new UserInfo.BindAccounts.PhoneInfo();
        login.bindAccounts.phoneInfo.phone_code = "222";
        AccountHelper.updateLocalUserInfo(login);
        assertTrue(AccountManager.isLogin());
        assertEquals("222", AccountManager.getPhoneNum());
        assertFalse(AccountManager.isNewUser());

        // An update carrying only nick_name, followed by a null update, must leave the token and
        // user id as they were. This shows that fields missing from the update are not
        // overwritten.
        UserInfo partial = new UserInfo();
        partial.nick_name = "Ann";
        AccountHelper.updateLocalUserInfo(partial);
        AccountHelper.updateLocalUserInfo(null);
        assertEquals("tok-1", AccountManager.getToken());
        assertEquals("u1", AccountManager.getUserId());
        assertEquals("Ann", AccountManager.getNickname());

        AccountManager.clear();
        // After clear the token reads as an empty string, not null.
        assertEquals("", AccountManager.getToken());
        assertFalse(AccountManager.isLogin());
    }

    @Test
    public void baseParamsCarryTokenAndPrivateParamsOnlyInsideS() throws Exception {
        AccountManager.setToken("tok-2");
        AccountManager.setPhoneNum("5550100");
        HashMap<String, Object> params = AccountHelper.getBaseParams();

        assertEquals("tok-2", params.get(AccountConstants.IDENTITY_ID));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), params.get(AccountConstants.APP_ID));
        // SIM_PHONE must not appear among the top-level params, even though a phone number is set.
        assertFalse(params.containsKey(AccountConstants.SIM_PHONE));
        String s = (String) params.get(AccountConstants.SIGN);
        // SIGN is URL-safe Base64 of a UTF-8 JSON object. Decoding it shows the phone number and
        // LANNEREX_ID inside.
        JSONObject priv = new JSONObject(new String(Base64.decode(s, Base64.URL_SAFE), StandardCharsets.UTF_8));
        assertEquals("5550100", priv.getString(AccountConstants.SIM_PHONE));
        assertTrue(priv.has(AccountConstants.LANNEREX_ID));
    }
}
