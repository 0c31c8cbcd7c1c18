/*
 * Tests phone login against a StandInServer that is started fresh before each test and stopped
 * after it. Each test builds LoginActivity with MAIN_PAGE as the page to open after login.
 * requestCode enters the number and continues, then builds the verification-code activity from the
 * intent the app started. sentCode reads back from the server's recorded gateway data the code
 * that was sent. The tests then cover a correct code, a wrong code, a rotation, refusal of
 * too-short or empty numbers, and the confirm dialog shown on back.
 */
package com.example.framework_login;

import static com.example.framework_login.LoginTestSupport.MAIN_PAGE;
import static com.example.framework_login.LoginTestSupport.assertOnScreen;
import static com.example.framework_login.LoginTestSupport.startedActivities;
import static com.example.framework_login.LoginTestSupport.startedActivity;
import static com.example.framework_login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.framework_login.account.AccountManager;
import com.example.framework_login.account.AccountViewModel;
import com.example.framework_login.model.ConfirmCodeRsp;
import com.example.framework_login.net.APICallback;
import com.example.framework_login.net.APIError;
import com.example.framework_login.net.CommonRemoteProvider;
import com.example.framework_login.net.ResponseData;
import com.example.framework_login.ui.CommonActivity;
import com.example.framework_login.widget.ConfirmDialogFragment;
import com.example.framework_login.widget.VerifyCodeEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;
import standin.server.StandInServer;

/**
 * Phone login from the login screen against the stand-in gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneLoginTest {

    /**
     * An eleven-digit number, long enough for the continue button to be enabled, unlike the eight
     * digits used further down.
     */
    private static final String PHONE = "81234567890";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Every test gets a new server and a cleared account, so recorded SMS and users never
        // carry over between tests.
        server = LoginTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LoginActivity openLoginScreen() {
        // The "package_name" extra names the activity that the login should open on success; the
        // success test counts starts of that name.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("package_name", MAIN_PAGE);
        return Robolectric.buildActivity(LoginActivity.class, start).setup().get();
    }

    /** From the login screen: type the number, continue; opens the code page the app started. */
    private ActivityController<CommonActivity> requestCode() throws Exception {
        LoginActivity login = openLoginScreen();
        TextView continueBtn = login.findViewById(R.id.continue_btn);
        View titleBar = login.findViewById(R.id.title_bar);
        // The title bar's height must equal the 72dp dimension minus the status bar height, both
        // taken from the login activity's own resources.
        assertEquals("the bar is 72dp less the status bar", (int) (login.getResources().getDimension(R.dimen.common_dimens_72dp)
                - com.talnero.core.utils.Utils.getStatusBarHeight(login)), titleBar.getHeight());
        assertOnScreen(titleBar, login.findViewById(R.id.phone_num_edit), continueBtn);
        ((EditText) login.findViewById(R.id.phone_num_edit)).setText(PHONE);
        assertTrue(continueBtn.isEnabled());
        continueBtn.performClick();

        // Waits only until some activity start is queued, without removing it; startedActivity
        // then drains the queue and keeps the CommonActivity intent.
        waitFor("the code page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent codePage = startedActivity(CommonActivity.class);
        assertNotNull("the code page is opened", codePage);
        return Robolectric.buildActivity(CommonActivity.class, codePage).setup();
    }

    private String sentCode() {
        // The server records each sent SMS under gateway/sms. The last entry is the one this
        // request produced, and its phone must be the number that was typed.
        JsonArray sms = server.data("gateway").getAsJsonArray("sms");
        JsonObject last = sms.get(sms.size() - 1).getAsJsonObject();
        assertEquals(PHONE, last.get("phone_code").getAsString());
        return last.get("code").getAsString();
    }

    @Test
    public void theCodeSentToTheNumberLogsTheUserIn() throws Exception {
        ActivityController<CommonActivity> codePage = requestCode();
        VerifyCodeEditText codeView = codePage.get().findViewById(R.id.verify_code_edit_view);
        assertOnScreen(codePage.get().findViewById(R.id.tv_send_number), codeView, codePage.get().findViewById(R.id.resend_smd_tv));
        // Filling the code boxes is the only action; no submit is clicked, so reaching a logged-in
        // state means entering the code alone triggers verification.
        codeView.getFocusEditText().setText(sentCode());

        waitFor("the login", AccountManager::isLogin);
        assertEquals(PHONE, AccountManager.getPhoneNum());
        assertEquals("phone", AccountManager.getUserType());
        assertEquals(Boolean.TRUE, AccountViewModel.getInstance().getIsLogin().getValue());
        JsonObject user = server.data("gateway").getAsJsonArray("users").get(0).getAsJsonObject();
        // The token kept by AccountManager must equal the identity_id of the first user the server
        // recorded.
        assertEquals(user.get("identity_id").getAsString(), AccountManager.getToken());

        waitFor("the code page to close", () -> codePage.get().isFinishing());
        // requestCode already drained earlier starts, so this counts only the main-page starts
        // made after the code page opened, and a duplicate start would make the count 2.
        long mainPages = startedActivities().stream()
                .filter(i -> MAIN_PAGE.equals(i.getComponent().getClassName())).count();
        assertEquals("the main page is opened once", 1, mainPages);
    }

    @Test
    public void theCodePageOutlivesARotation() throws Exception {
        ActivityController<CommonActivity> codePage = requestCode();
        // Recreating the activity simulates a configuration change; the page must survive it with
        // its code view present.
        codePage.recreate();
        assertFalse(codePage.get().isFinishing());
        assertNotNull(codePage.get().findViewById(R.id.verify_code_edit_view));
    }

    @Test
    public void aWrongCodeKeepsTheUserOut() throws Exception {
        ActivityController<CommonActivity> codePage = requestCode();
        // Chooses a four-digit code that is sure to differ from the one actually sent.
        String wrong = sentCode().equals("1111") ? "2222" : "1111";
        VerifyCodeEditText codeView = codePage.get().findViewById(R.id.verify_code_edit_view);
        codeView.getFocusEditText().setText(wrong);

        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("verification code is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.isLogin());
        // After the refusal the code boxes must be cleared and the page must stay open for another
        // attempt.
        assertEquals("the boxes are emptied for another try", "", codeView.getCode());
        assertFalse(codePage.get().isFinishing());
    }

    @Test
    public void anEmptyNumberIsRefused() throws Exception {
        LoginActivity login = openLoginScreen();
        TextView continueBtn = login.findViewById(R.id.continue_btn);
        // The continue button checks length on the client: it stays disabled when empty and for
        // eight digits.
        assertFalse("no number, no continue", continueBtn.isEnabled());
        ((EditText) login.findViewById(R.id.phone_num_edit)).setText("12345678");
        assertFalse("eight digits are too few", continueBtn.isEnabled());

        AtomicReference<String> refusal = new AtomicReference<>();
        // Calls the API directly with an empty number to bypass the disabled button, so this
        // checks that the server refuses it as well.
        CommonRemoteProvider.getConfirmCode("+62", "", new APICallback<ConfirmCodeRsp>() {
            @Override
            public void success(ConfirmCodeRsp data, Response<ResponseData<ConfirmCodeRsp>> response) {
                refusal.set("sent");
            }

            @Override
            public void failure(APIError error) {
                refusal.set(error.getErrorMessage());
            }
        });
        waitFor("the server's answer", () -> refusal.get() != null);
        assertEquals("phone number is required", refusal.get());
        // The refusal must come before any SMS is recorded, so the gateway's list stays empty.
        assertEquals(0, server.data("gateway").getAsJsonArray("sms").size());
    }

    @Test
    public void backOnTheNumberPageAsksBeforeLeaving() {
        LoginActivity login = openLoginScreen();
        login.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog is looked up by its tag exactly as written, trailing spaces included; a
        // differing tag would return null.
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("confirm_dialog  ");
        View content = dialog.getView();
        assertEquals(login.getString(R.string.login_phone_leave_confirm_content),
                ((TextView) content.findViewById(R.id.msg_view)).getText().toString());
        TextView stay = content.findViewById(R.id.quit_ok);
        assertEquals("STAY", stay.getText().toString());
        // STAY closes the dialog and keeps the number page open.
        stay.performClick();
        assertFalse(login.isFinishing());

        // A second back press shows the dialog again, and BACK then finishes the login activity.
        login.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog = (ConfirmDialogFragment) login.getSupportFragmentManager().findFragmentByTag("confirm_dialog  ");
        TextView back = dialog.getView().findViewById(R.id.quit_cancel);
        assertEquals("BACK", back.getText().toString());
        back.performClick();
        assertTrue(login.isFinishing());
    }
}
