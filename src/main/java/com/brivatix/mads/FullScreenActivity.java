/*
 * Shows a full-screen ad, with the view object handed to the activity through AppContext. start
 * stores the view and passes its key as an intent extra, onCreate looks the view up by that key,
 * and onDestroy clears the entry. The tick runnable runs on the main looper once a second,
 * counting secondsLeft down in the view's hint. At zero it sets countdownDone and shows the close
 * control. Back finishes the screen only after the countdown, and only when handleClose returns
 * false. onDestroy stops the countdown, reports the close and releases the view.
 */
package com.brivatix.mads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;

import ad.action.ImpressionUtils;
import ads.fullscreen.BaseFullScreenView;
import ads.fullscreen.FullScreenVideoView;
import app.common.AppContext;
import app.common.ConfigStore;
import app.log.Logger;

/**
 * Shows a full-screen own ad (interstitial or rewarded): the view's screen, the ad's show
 * reported, and a countdown of "fullscreen_countdown" seconds (cloud config, 5) shown in the
 * view's hint. When it ends the close control appears (and a rewarded ad completes; a video
 * rewards by its own playback). The view's close action, or back once the view allows it,
 * finishes the screen.
 */
public class FullScreenActivity extends Activity {
    public static final String EXTRA_VIEW_KEY = "full_screen_view";
    private static final String TAG = "Mads.FullScreenActivity";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseFullScreenView fullScreenView;
    private String viewKey;
    private int secondsLeft;
    private boolean countdownDone;

    /**
     * Opens the screen for the bound view. Throws ActivityNotFoundException when the activity is
     * not declared.
     */
    public static void start(Context context, BaseFullScreenView view) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        intent.putExtra(EXTRA_VIEW_KEY, AppContext.putObject(view));
        // A context that is not an activity has no task to start into, so without NEW_TASK the
        // platform rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that runs after onDestroy has cleared the view.
            if (fullScreenView == null) {
                return;
            }
            // With the default of 5, the hint shows 5, 4, 3, 2 and 1 a second apart, and the sixth
            // tick, about five seconds after start, ends the countdown. A value of 0 or less ends
            // it on the first tick.
            if (secondsLeft > 0) {
                fullScreenView.updateHint(String.valueOf(secondsLeft));
                secondsLeft--;
                handler.postDelayed(this, 1000L);
                return;
            }
            countdownDone = true;
            fullScreenView.showContent();
            // Video views are skipped because they report completion from their own playback. The
            // other rewarded views complete here, once, when the countdown ends.
            if (fullScreenView.adFormat == AdFormat.REWARDED_AD && !(fullScreenView instanceof FullScreenVideoView)
                    && fullScreenView.getListener() != null) {
                fullScreenView.getListener().onAdComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewKey = getIntent().getStringExtra(EXTRA_VIEW_KEY);
        Object view = AppContext.getObject(viewKey);
        // A missing key, or a stored value of another type, finishes the screen at once without
        // calling any listener.
        if (!(view instanceof BaseFullScreenView)) {
            Logger.warn(TAG, "no full-screen view to show");
            finish();
            return;
        }
        fullScreenView = (BaseFullScreenView) view;
        View content = fullScreenView.createView(this);
        // A null view is reported with code 2001, the code that INTERNAL_ERROR uses, before the
        // screen finishes.
        if (content == null) {
            if (fullScreenView.getListener() != null) {
                fullScreenView.getListener().onAdError(new AdError(2001, "Ad view could not be created"));
            }
            finish();
            return;
        }
        setContentView(content);
        // The view's close action finishes the screen, which leads on to onDestroy and onAdClose.
        fullScreenView.setActionListener(this::finish);
        if (fullScreenView.getAdData() != null) {
            // The show is reported only after the content view is set, so a failed createView
            // never counts as a show.
            ImpressionUtils.reportShow(fullScreenView.getAdData());
        }
        if (fullScreenView.getListener() != null) {
            fullScreenView.getListener().onAdShow();
        }
        // Read on every open, so a changed config value applies from the next show on.
        secondsLeft = ConfigStore.getInt(this, "fullscreen_countdown", 5);
        // post and not postDelayed: the first hint appears right away, and each later tick
        // reschedules itself.
        handler.post(tick);
    }

    @Override
    public void onBackPressed() {
        if (fullScreenView == null) {
            super.onBackPressed();
            return;
        }
        boolean keepOpen = fullScreenView.handleClose();
        // isFinishing keeps back from calling finish again while the screen is already closing.
        if (!keepOpen && countdownDone && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed first, so the runnable never touches the view after it is
        // released.
        handler.removeCallbacks(tick);
        if (fullScreenView != null) {
            if (fullScreenView.getListener() != null) {
                fullScreenView.getListener().onAdClose();
            }
            fullScreenView.release();
            fullScreenView = null;
        }
        // Removes the stored view so that AppContext no longer holds it after the screen is gone.
        AppContext.put(viewKey, null);
        super.onDestroy();
    }
}
