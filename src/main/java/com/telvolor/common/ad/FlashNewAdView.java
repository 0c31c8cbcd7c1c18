/*
 * Shows a full-screen native ad for the unit in adUnitId and tells a FlashCallback when the screen
 * should close. init inflates the ad layout, registers a load listener through loadAd, starts the
 * load on ThreadUtil and arms a 5-second timeout. The screen closes through closeFlashView on the
 * first of these: the timeout, a load failure, an empty ad, the end of the countdown, or a skip
 * tap. A loaded ad goes to setAdUi, which binds it and runs a 3-second countdown before skip is
 * allowed, then a further 3-second auto-close. The finished flag makes closing happen once, and
 * paused with finishHeld holds the callback back until resume.
 */
package com.telvolor.common.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.brivatix.ads.MediaView;
import com.telvolor.common.R;

import app.adhelper.AdViewBinder;
import app.ad.listener.AdLoadListener;
import app.ad.manager.NativeAdManager;
import app.common.core.AdLogger;
import framework.base.utils.env.thread.ThreadUtil;
import app.ads.ImageLoader;
import app.ads.NativeAd2;
import ads.loader.BaseAdLoader;

import java.util.Timer;
import java.util.TimerTask;

public class FlashNewAdView extends LinearLayout {


    /**
     * Receives the finish notification; reset clears it, so after a reset no close is reported
     * until setFlashCallback is called again.
     */
    public FlashCallback flashCallback;
    public Context context;
    public View rootView;
    /**
     * Gates onSkipClick; it is set true by the timeout, a load failure, an empty ad, or the
     * countdown reaching zero.
     */
    public boolean skipEnabled;
    /**
     * Created in init; a message with what == 1 triggers closeFlashView. It is posted 3000 ms
     * after the countdown ends and removed when the user taps skip.
     */
    public FlashHandler handler;
    /**
     * Hidden in initView and made visible only in setAdUi, so nothing shows until an ad is bound.
     */
    public ViewGroup container;
    public ImageView posterImage;
    public MediaView posterMediaView;
    public ImageView iconImage;
    public MediaView iconMediaView;
    public TextView skipText;
    public TextView titleText;
    public TextView bodyText;
    public TextView ctaText;
    public CardView iconCard;
    /**
     * Set by the first closeFlashView so later calls return early; only reset clears it.
     */
    public boolean finished = false;
    public boolean paused = false;
    /**
     * Records that closeFlashView ran while paused, so resume can deliver the onFinish that was
     * held back.
     */
    private boolean finishHeld = false;
    /**
     * Set by onLoadFail and also by the first matching onLoaded, so it doubles as a guard that
     * stops a second result for this unit from being handled.
     */
    public boolean loadFailed = false;
    /**
     * countdownTimer drives the skip countdown started in setAdUi; timeoutTimer closes the view if
     * no load result arrives within 5000 ms.
     */
    public Timer countdownTimer;
    public Timer timeoutTimer;
    public String adUnitId = "ad:wallpaper_p_open_picture";
    /**
     * Seconds left on the countdown; setAdUi sets it to 3 and each tick of countdownTimer
     * subtracts one.
     */
    public int skipTime;


    public FlashNewAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates R.layout.l into this view on a white background and hides the container that later
     * holds the ad.
     */
    public final void initView(Context context) {
        this.context = context;
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.l, this);
        container = findViewById(R.id.q);
        container.setVisibility(INVISIBLE);
    }

    public void setFlashCallback(FlashCallback flashCallback) {
        this.flashCallback = flashCallback;

    }

    public interface FlashCallback {
        /**
         * will callback when finish to show ad
         */
        void onFinish(View nativeAdView, final boolean showGoalView);
    }

    /**
     * Cancels both timers so no further scheduled ticks run, clears the callback and flags through
     * reset, then asks NativeAdManager to destroy the ad for adUnitId.
     */
    public void release() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
        reset();
        NativeAdManager.getInstance().destroy(adUnitId);
    }

    /**
     * Uses the looper of the thread that calls init; message what == 1 is the delayed auto-close
     * posted after the countdown.
     */
    public class FlashHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.d("UI.FlashNewAdView", "---------handleMessage--> closeFlashView（）22222222");
                closeFlashView();
            }
        }
    }

    /**
     * While paused, closeFlashView still marks the view finished but holds back onFinish.
     */
    public void pause() {
        this.paused = true;
    }

    /**
     * Returns the flags to their pre-show state and drops the callback, so a later close is not
     * reported.
     */
    public void reset() {
        this.flashCallback = null;
        this.finished = false;
        this.paused = false;
        this.finishHeld = false;
    }

    /**
     * Delivers the onFinish held back by a close that happened while paused; finishHeld is cleared
     * first, so one held close is reported only once.
     */
    public void resume() {
        this.paused = false;
        if (this.finished && this.finishHeld && this.flashCallback != null) {
            this.finishHeld = false;
            this.flashCallback.onFinish(FlashNewAdView.this, true);
        }
    }

    /**
     * Inflates R.layout.d as a detached rootView, which setAdUi later binds into container, and
     * wires the skip text. With an empty adUnitId the method stops after this setup, so no load
     * starts and no timeout is armed.
     */
    public void init(Context activity) {
        this.skipEnabled = false;
        this.handler = new FlashHandler();
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.d, null, false);
        this.posterImage = rootView.findViewById(R.id.u);
        this.posterMediaView = rootView.findViewById(R.id.x);
        this.iconImage = rootView.findViewById(R.id.v);
        this.iconMediaView = rootView.findViewById(R.id.w);
        this.skipText = rootView.findViewById(R.id.N);
        this.titleText = rootView.findViewById(R.id.O);
        this.bodyText = rootView.findViewById(R.id.M);
        this.ctaText = rootView.findViewById(R.id.L);
        this.iconCard = rootView.findViewById(R.id.k);
        this.skipText.setOnClickListener(this::onSkipClick);
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        // The listener is registered before load is called, so it is in place when a result comes
        // back.
        loadAd();
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void execute() throws Exception {
                NativeAdManager.getInstance().load(adUnitId);
            }

            @Override
            public void callback(Exception exception) {

            }
        });
        // If neither onLoadFail nor onLoaded cancels this timer within 5000 ms, skip is enabled
        // and the view closes.
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                skipEnabled = true;
                ThreadUtil.execute(new ThreadUtil.Task() {
                    @Override
                    public void callback(Exception exception) {
                        Log.d("UI.FlashNewAdView", "-----------> closeFlashView（）");
                        closeFlashView();
                    }
                });
            }
        }, 5000);
    }

    /**
     * Installs the NativeAdManager listener. Results for other ad unit ids are only logged.
     */
    public final void loadAd() {
        NativeAdManager.getInstance().setListener(new AdLoadListener() {
            @Override
            public void onLoadFail(String adUnitId, int code) {
                Log.d("UI.FlashNewAdView", "onLoadFail\ncode ---> " + code + "\nadUnitId ---> " + adUnitId);
                // Handles a failure for this unit only: it stops the timeout, enables skip and
                // closes.
                if (TextUtils.equals(adUnitId, FlashNewAdView.this.adUnitId)) {
                    loadFailed = true;
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                    skipEnabled = true;
                    ThreadUtil.execute(new ThreadUtil.Task() {
                        @Override
                        public void callback(Exception exception) {
                            Log.d("UI.FlashNewAdView", "onLoadFail\ncode ---> " + "closeFlashView（）" + "11111111");
                            closeFlashView();
                        }
                    });
                }
            }

            @Override
            public void onLoaded(String adUnitId, @Nullable BaseAdLoader baseAd) {
                Log.d("UI.FlashNewAdView", "onLoaded--->" + adUnitId);
                NativeAd2 nativeAd = (NativeAd2) baseAd;
                if (TextUtils.equals(adUnitId, FlashNewAdView.this.adUnitId)) {
                    // If a failure or an earlier load has already been handled, this result is
                    // dropped. Setting the flag here makes later callbacks for the same unit
                    // return early too.
                    if (loadFailed) return;
                    loadFailed = true;
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                    // A null ad leaves nothing to render, so the view enables skip and closes, the
                    // same as on a failure.
                    if (nativeAd != null) {
                        Log.d("UI.FlashNewAdView", "title--->" + nativeAd.getTitle());
                        Log.d("UI.FlashNewAdView", "content--->" + nativeAd.getContent());
                        Log.d("UI.FlashNewAdView", "call_to_action--->" + nativeAd.getCallToAction());
                        Log.d("UI.FlashNewAdView", "icon_url--->" + nativeAd.getIconUrl());
                        Log.d("UI.FlashNewAdView", "poster_url--->" + nativeAd.getPosterUrl());
                        ThreadUtil.execute(new ThreadUtil.Task() {
                            @Override
                            public void callback(Exception exception) {
                                setAdUi(nativeAd);
                            }
                        });
                    } else {
                        skipEnabled = true;
                        ThreadUtil.execute(new ThreadUtil.Task() {
                            @Override
                            public void callback(Exception exception) {
                                closeFlashView();
                            }
                        });
                    }
                }
            }

            @Override
            public void onShown(String s) {

            }

            @Override
            public void onClicked(String s) {

            }
        });
    }

    /**
     * Ignored until skipEnabled is set. Removing message 1 drops the pending auto-close; the
     * finished check in closeFlashView would also stop a second close.
     */
    private void onSkipClick(View view) {
        if (skipEnabled) {
            handler.removeMessages(1);
            closeFlashView();
        }
    }

    /**
     * Loads the poster and icon images with placeholder R.drawable.a and reveals container.
     * AdViewBinder then places rootView in the container, with the title, body, call-to-action,
     * media and icon views.
     */
    private void setAdUi(@NonNull NativeAd2 nativeAd) {
        ImageLoader.getInstance().loadImageWithPlaceholder(context, nativeAd.getPosterUrl(), posterImage, R.drawable.a);
        ImageLoader.getInstance().loadImageWithPlaceholder(context, nativeAd.getIconUrl(), iconImage, R.drawable.a);
        container.setVisibility(VISIBLE);
        AdViewBinder.Builder builder = new AdViewBinder.Builder()
                .setAdContainer(container)
                .setAdView(rootView)
                .setTitleView(titleText)
                .setBodyView(bodyText)
                .setCallToActionView(ctaText)
                .setMediaView(posterMediaView)
                .setIconView(iconMediaView);
        AdViewBinder adViewBinder = builder.build();
        adViewBinder.setNativeAd(nativeAd);
        adViewBinder.render();
        // The icon card is shown only when the ad has an icon URL; otherwise it stays INVISIBLE
        // and keeps its space.
        if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
            iconCard.setVisibility(VISIBLE);
        } else {
            iconCard.setVisibility(INVISIBLE);
        }
        // Ticks at 1 s, 2 s and 3 s move skipTime from 3 to 2 to 1 to 0. At 0 skip is enabled, the
        // text becomes "skip" and message 1 is posted for 3000 ms later, so without a tap the view
        // closes about 6 s after rendering.
        skipTime = 3;
        skipText.setVisibility(VISIBLE);
        skipText.setText(String.format("%ss", skipTime));
        // Cancelling an earlier countdown leaves only one timer decrementing skipTime.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                skipTime--;
                AdLogger.debug("UI.FlashNewAdView", "adUnitId:" + adUnitId + "  skipTime:" + skipTime);
                if (skipTime == 0) {
                    skipEnabled = true;
                    ThreadUtil.execute(new ThreadUtil.Task() {
                        @Override
                        public void callback(Exception exception) {
                            skipText.setText("skip");
                            handler.sendEmptyMessageDelayed(1, 3000);
                        }
                    });
                    // Stopping the timer at zero keeps skipTime from going negative.
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                } else {
                    ThreadUtil.execute(new ThreadUtil.Task() {
                        @Override
                        public void callback(Exception exception) {
                            skipText.setText(String.format("%ss", skipTime));
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    /**
     * Closes once per reset: the first call sets finished. If the view is paused, the callback is
     * held in finishHeld for resume; otherwise onFinish is sent with showGoalView true.
     */
    public final void closeFlashView() {
        AdLogger.verbose("UI.FlashNewAdView", "closeFlashView:==" + paused);
        AdLogger.verbose("UI.FlashNewAdView", "closeFlashView:isFinished===" + finished);

        if (finished) {
            return;
        }
        finished = true;
        finishHeld = paused;
        if (flashCallback != null && !paused) {
            flashCallback.onFinish(this, true);
        }
    }
}
