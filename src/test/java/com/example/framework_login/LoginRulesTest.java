/*
 * Covers the plain rules behind phone login, with no server involved. The default dialing code is
 * read from the SIM country, or from the locale when no SIM country is set. SmsCountDownTimer is a
 * static countdown that notifies registered callbacks and can be restarted, cancelled, or left
 * without callbacks. DefaultMsgFilter extracts a digit code of a given length from an SMS body.
 * Time is advanced by idling the Robolectric main looper, so the countdown runs on simulated time.
 */
package com.example.framework_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.example.framework_login.utils.DefaultMsgFilter;
import com.example.framework_login.utils.DefaultValueHelper;
import com.example.framework_login.utils.SmsCountDownTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.AppContext;

/** The rules the phone login rests on: the default dialing code, the resend countdown, the SMS code filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRulesTest {

    /**
     * Sets the SIM country on the shadow TelephonyManager, then reads the default dialing code, so
     * each call sees only the country it was given.
     */
    private static String defaultCodeForSim(String simCountry) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso(simCountry);
        return DefaultValueHelper.getCountryTelCodeDefVal();
    }

    @Test
    public void defaultDialingCodeFollowsTheSimCountry() {
        AppContext.init(RuntimeEnvironment.getApplication());
        assertEquals("+63", defaultCodeForSim("ph"));
        assertEquals("+86", defaultCodeForSim("cn"));
        assertEquals("+62", defaultCodeForSim("id"));
        // A SIM country outside the known ones is expected to give Indonesia's code, +62.
        assertEquals("other countries start at Indonesia's", "+62", defaultCodeForSim("us"));
        // The default Locale is JVM-wide; it is restored in finally so that the Philippine locale
        // cannot leak into later tests.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("en", "PH"));
            // An empty SIM country makes the helper fall back to the locale's country, here PH,
            // which gives +63.
            assertEquals("without a SIM the locale's country counts", "+63", defaultCodeForSim(""));
            assertTrue(DefaultValueHelper.getRewardEnableDefVal());
            assertFalse(DefaultValueHelper.cloudEnableDefVal());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void countdownTicksEachSecondFinishesAndCanBeCancelled() {
        List<String> events = new ArrayList<>();
        SmsCountDownTimer.SmsCountDownCallBack callback = new SmsCountDownTimer.SmsCountDownCallBack() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds up to whole seconds. For example, 59,999 ms
                // gives (59,999 + 999) / 1000 = 60, and 58,000 ms gives 58.
                events.add(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinished() {
                events.add("done");
            }
        };
        SmsCountDownTimer.addCallback(callback);
        SmsCountDownTimer.start();
        // Two simulated seconds yield three ticks, at 0, 1 and 2 seconds, which reads as 60, 59
        // and 58.
        idle(2_000);
        assertEquals(List.of("60", "59", "58"), events);
        // Restarting mid-count resets the countdown; the first tick after restart reads 60 again,
        // not 57.
        SmsCountDownTimer.start();
        idle(0);
        assertEquals("starting again starts from the full wait", "60", events.get(events.size() - 1));
        idle(61_000);
        assertEquals("done", events.get(events.size() - 1));

        events.clear();
        // Cancelling right after starting, before the looper runs, must suppress both ticks and
        // the finish even across a full 61 seconds.
        SmsCountDownTimer.start();
        SmsCountDownTimer.cancel();
        idle(61_000);
        assertTrue("a cancelled countdown says nothing: " + events, events.isEmpty());
        // With the callback removed, a full run must add no events, which shows that removal
        // really unregisters it.
        SmsCountDownTimer.removeCallBack(callback);
        SmsCountDownTimer.start();
        idle(61_000);
        assertTrue("a removed callback hears nothing: " + events, events.isEmpty());
    }

    @Test
    public void smsFilterFindsTheCodeOfTheExpectedLength() {
        String sms = "Your verification code is 8381. Call 021 5550123 for help.";
        // The SMS holds digit runs of 3, 4 and 7 digits. A length-4 filter and the no-argument
        // filter both pick 8381, a length-7 filter picks 5550123, and a length-6 filter finds
        // nothing, so the length must match exactly.
        assertEquals("8381", new DefaultMsgFilter(4).filter("", sms));
        assertEquals("8381", new DefaultMsgFilter().filter("", sms));
        assertEquals("5550123", new DefaultMsgFilter(7).filter("", sms));
        assertNull(new DefaultMsgFilter(6).filter("", sms));
        // This filter is tied to the number "812" with a four-digit pattern; a message from "999"
        // returns null even though it contains a four-digit code.
        assertNull("a filter for another number ignores it", new DefaultMsgFilter("812", "(\\d{4})").filter("999", sms));
    }

    /**
     * Advances the main looper's simulated clock by ms, running every task due in that span; with
     * 0, only tasks already due are run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
