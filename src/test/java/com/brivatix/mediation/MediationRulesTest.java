/*
 * Checks two mediation rules in one Robolectric test class. The first is that AdMobHelper starts
 * the network once and answers every InitListener exactly once: waiters that arrive before the
 * main looper runs are queued, and a waiter that arrives afterwards is answered at once. The
 * second is that each network's interstitial loader turns that network's own error into an AdError
 * constant. Both tests share static state in AdMobHelper, so the init test resets it before it
 * starts.
 */
package com.brivatix.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.brivatix.ads.AdError;
import com.brivatix.mediation.helper.AdMobHelper;
import com.brivatix.mediation.loader.AdMobInterstitialAd;
import com.brivatix.mediation.loader.AppLovinInterstitialAd;
import com.brivatix.mediation.loader.IronSourceInterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import app.sdk.ads.adapter.InitListener;

/** Network start queues its waiters once; each network's errors map to the SDK's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediationRulesTest {

    /**
     * Builds a listener that counts successful finishes in the given counter and throws an
     * AssertionError on failure, so any failed start fails the test instead of going unnoticed.
     */
    private static InitListener counting(final AtomicInteger finished) {
        return new InitListener() {
            @Override
            public void onInitFinished() {
                finished.incrementAndGet();
            }

            @Override
            public void onInitFailed(String message) {
                throw new AssertionError(message);
            }
        };
    }

    @Test
    public void initReleasesEachWaiterOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is static and outlives earlier tests in the same JVM, so it is cleared to make
        // sure both calls below meet an unstarted network.
        AdMobHelper.initialized = false;
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        AtomicInteger late = new AtomicInteger();

        // Two calls before the looper runs must both be queued; the zero sum shows that neither
        // listener was called synchronously.
        AdMobHelper.initialize(context, counting(first));
        AdMobHelper.initialize(context, counting(second));
        assertEquals("waiters wait for the SDK", 0, first.get() + second.get());
        // Running the queued main-looper work completes the start, and each waiter must then have
        // been counted exactly once, not once per initialize call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.get());
        assertEquals(1, second.get());

        // After the start, a new waiter is counted during the call itself, with no looper idle,
        // and the sum of 2 shows that the queue is not replayed.
        AdMobHelper.initialize(context, counting(late));
        assertEquals("once started, a waiter is told at once", 1, late.get());
        assertEquals("earlier waiters are not told again", 2, first.get() + second.get());
    }

    @Test
    public void errorsMapPerNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        AdMobInterstitialAd adMob = new AdMobInterstitialAd(context, "unit");
        // AdMob errors are passed as LoadAdError objects; each one is built with an empty domain
        // and the message is only a label. The numeric code alone chooses the constant.
        assertSame(AdError.NO_FILL, adMob.parseToSanError(new LoadAdError(3, "No fill.", "")));
        assertSame(AdError.NETWORK_ERROR, adMob.parseToSanError(new LoadAdError(2, "net", "")));
        assertSame(AdError.UNKNOWN_ERROR, adMob.parseToSanError(new LoadAdError(1, "invalid", "")));
        // Only the resulting error code is checked here, so the test expects 5001 for this input
        // without naming which constant carries it.
        assertEquals(5001, adMob.parseToSanError(new LoadAdError(8, "app id missing", "")).getErrorCode());

        AppLovinInterstitialAd appLovin = new AppLovinInterstitialAd(context, "zone");
        // AppLovin errors arrive as bare ints, and each asserted int maps to its own constant; 400
        // is expected to give error code 5001.
        assertSame(AdError.NO_FILL, appLovin.parseToSanError(204));
        assertSame(AdError.NETWORK_ERROR, appLovin.parseToSanError(-1009));
        assertSame(AdError.TIMEOUT_ERROR, appLovin.parseToSanError(-1001));
        assertSame(AdError.SERVER_ERROR, appLovin.parseToSanError(503));
        assertEquals(5001, appLovin.parseToSanError(400).getErrorCode());

        IronSourceInterstitialAd ironSource = new IronSourceInterstitialAd(context, "instance");
        // IronSource errors are IronSourceError objects, and the mapping reads their code. An
        // offline error (520) is expected to come back as code 5001, not as a network error.
        assertSame(AdError.NO_FILL, ironSource.parseToSanError(new IronSourceError(606, "no fill")));
        assertSame(AdError.TIMEOUT_ERROR, ironSource.parseToSanError(new IronSourceError(1055, "timeout")));
        assertSame(AdError.PARAMETER_ERROR, ironSource.parseToSanError(new IronSourceError(1021, "bad id")));
        assertEquals("no internet connection", 5001, ironSource.parseToSanError(new IronSourceError(520, "offline")).getErrorCode());
    }
}
