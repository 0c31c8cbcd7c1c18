/*
 * Shows a full-screen, horizontally paged preview of the wallpaper sources held in
 * WallpaperPreviewHelper.sources and lets the user apply the current one as an image or live
 * wallpaper. init validates that shared list and the intent extras, initView builds the views and
 * dialogs, and startBusiness wires a snapping RecyclerView whose scroll listener tracks the
 * current source, plays video previews and may trigger an interstitial. The set button passes
 * network and exemption checks before toSetOrDownload runs, and setWallPaperCallBack reports
 * progress while horizontal paging stays locked. A CountDownTimer pushes seconds spent on a page
 * into mStayLivedata, whose observer may auto-show a GarreRelDialog under a daily quota kept in
 * PreferenceStore.
 */
package com.telvolor.wallpaper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.example.framework_login.common.StatsHelper;
import com.telvolor.common.base.BaseActivity;
import com.telvolor.common.grant.PermissionStatus;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.SplashActivity;
import com.telvolor.wallpaper.data.enumtype.WallpaperStatus;
import com.telvolor.wallpaper.data.enumtype.WallpaperType;
import com.telvolor.wallpaper.data.model.LansatixModel;
import com.telvolor.wallpaper.service.VideoWallPaperService;
import com.telvolor.wallpaper.ui.viewmodel.LansatixActivityViewModel;
import com.telvolor.wallpaper.widget.DownloadProgressBar;
import com.telvolor.wallpaper.widget.VideoWaitLayout;
import com.telvolor.wallpaper.widget.WallPaperImageChoose;
import com.telvolor.wallpaper.widget.WallpaperPreviewToolBar;
import com.telvolor.wallpaper.widget.scrollwallpaper.LansatixPreviewRecycleView;
import com.telvolor.wallpaper.widget.scrollwallpaper.WallpaperPreviewAdapter;
import com.telvolor.wallpaper.widget.scrollwallpaper.WallpaperPreviewHolder;
import com.telvolor.wallpaper.widget.scrollwallpaper.WallpaperPreviewLinerLyaoutManager;
import com.talnero.net.rmframework.client.MobileClientException;
import com.talnero.siplayer.external.ui.SIVideoView;

import app.ad.listener.InterstitialAdListener;
import ads.loader.BaseAdLoader;
import app.ad.dialog.AdManager;
import app.ad.dialog.VipExemptManager;
import app.config2.RemoteConfigController;
import app.permission.PermissionHelper;
import app.ad.stats.PlayItStatusHelper;
import com.app.base.util.ScreenUtils;
import app.util.WallPaperSettings;
import app.wallpaper.WallpaperPreviewHelper;
import app.wallpaper.WallpaperUtils;
import app.livedata.CountHolder;
import app.wallpaper.net.WallpaperApi;
import app.stats.SessionStats;
import app.garrerel.dialog.GarreRelDialog;
import app.garrerel.dialog.PromptDialog;
import app.garrerel.dialog.SuccessDialog;
import app.common.core.AdLogger;
import lib.util.PreferenceStore;
import app.common.AppContext;
import app.media.player.core.engine.PlayerEngine;
import app.media.player.control.adapter.PlayerAdapter;
import app.player.cache.NetworkChecker;
import app.media.player.PlayerStates;

import java.util.Date;
import java.util.List;

/**
 * Every page in one session is treated as the same kind of wallpaper, because wallpaperType is
 * decided once from the first list element.
 */
public class WallpaperPreviewActivity extends BaseActivity {

    /**
     * Finds view holders by position, runs the guide and toolbar animations, starts video previews
     * and checks the network for this activity.
     */
    private WallpaperPreviewHelper wallpaperPreviewControler;
    private LansatixPreviewRecycleView lansatixPreviewRecycleView;

    /**
     * Written by setImageWallPaperSucess from onApplied and read by WallpaperChangeReceiver to
     * pick the stat path, so for video lists it stays NONE.
     */
    private WallpaperStatus mWallpaperStatus = WallpaperStatus.NONE;

    /* active data modle */
    private List<LansatixModel.Source> lansatixModelList;
    /**
     * Replaced only by updateSource; the set button, ad stats and download-link request all act on
     * whatever this holds at that moment.
     */
    private LansatixModel.Source currentSource;
    private int currentPosition;
    /**
     * Starts at 0 and holds the last settled page, so the scroll listener can ignore repeated
     * settles on the first or last page.
     */
    private int lastPosition;

    /**
     * Read from the "purePosition" extra (default 0); it is both the first source shown and the
     * initial scroll target.
     */
    private int clickInPosition;
    private WallpaperType wallpaperType = WallpaperType.NONE;

    /* data bundle */
    private Bundle bundle;
    private String label;//一级页面热词

    private String tabName;//tab栏

    private ImageView preBack;
    private WallPaperImageChoose preWallPaperImageChoose;
    private ImageView previewGuideImg;
    private ImageView previewGuideImgTop;
    private VideoWaitLayout videoWaitLayout;

    private PromptDialog permissionDialog;
    private SuccessDialog downloadSucessDialog;
    private DownloadProgressBar downloadProgressBar;

    private WallpaperChangeReceiver wallPaperReceiver;
    private WallpaperPreviewToolBar wallpaperPreviewToolBar;
    private WallpaperPreviewLinerLyaoutManager wallpaperPreviewLinerLyaoutManager;
    private WallpaperPreviewAdapter wallpaperPreviewAdapter;

    /**
     * Set by onAdShown; while it is true, the back arrow and back key skip the exit interstitial.
     */
    private boolean isAleardyShowInsertAd = false;

    /* current player */
    private SIVideoView mVideoView;
    /**
     * Counts settled page changes; the first settle is counted too, which lets the modulus check
     * in scolledFinish fire on the configured page counts.
     */
    private long scrollCount;

    public GarreRelDialog garreRelDialog;
    /**
     * Carries the seconds elapsed on the current page; onPageSettled resets it to 0 and each timer
     * tick overwrites it.
     */
    private MutableLiveData<Integer> mStayLivedata = new MutableLiveData<>();
    private TextView tvNeedShowAdHint;
    /**
     * With 1000 ms ticks, onTick reports elapsed whole seconds from 0 up to about 494.
     */
    private int mTimerCount = 495000; // 8.25min
    private CountDownTimer mTimer;
    /**
     * Overwritten from remote config in initStayLivedata; it is the number of seconds on a page
     * before an auto dialog may appear.
     */
    private int mExemptAfter = 3; // default 3s
    /**
     * Both keys live in the "lansatixSettings" store: one holds the day of month of the last auto
     * dialog, the other holds the count left for that day.
     */
    private String AUTO_EXEMPT_WALLPAPER_DAY_KEY = "auto_exempt_wallpaper_day_key";
    private String AUTO_EXEMPT_WALLPAPER_DAY_TIMES_KEY = "auto_exempt_wallpaper_day_times_key";
    /**
     * Assigned only in initStayLivedata, after its early return on a null GarreRel message.
     */
    private PreferenceStore settings;
    /**
     * Decremented by setAutoExemptTimes; once it reaches 0 or less, checkGarreRelTimer cancels the
     * timer and stops observing.
     */
    private int mExemptDayTimes; // 当天剩余的自动弹窗次数

    /**
     * Observes the adapter's loading LiveData for the activity lifecycle and forwards each value
     * to updateVideoWaitLayout.
     */
    private void addWallpaperLoadingListener() {
        wallpaperPreviewAdapter.getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updateVideoWaitLayout(aBoolean);
            }
        });
    }
    
    /**
     * If consumeDialogTimes returns false the wallpaper is applied at once; if it returns true a
     * type 1 dialog is shown, and its watch callback later calls toSetOrDownload.
     */
    private void checkDayShowTimes() {
        if (!VipExemptManager.Companion.getInstanceOrThrow().consumeDialogTimes()) {
            toSetOrDownload();
        } else {
            showGarreRelDialogDetail(1);
        }
    }

    /**
     * A true value hides the wait layout. A false value shows it and schedules a hide after 2000
     * ms; removing the pending message first means each false value restarts that 2 s window
     * instead of stacking hides.
     */
    private void updateVideoWaitLayout(Boolean loading) {
        if (loading) {
            videoWaitLayout.setVisibility(View.GONE);
        } else {
            videoWaitLayout.setVisibility(View.VISIBLE);
            delayLoadingHandler.removeMessages(DELAY_REMOVE_VIDEO_LAYOUT);
            delayLoadingHandler.sendEmptyMessageDelayed(DELAY_REMOVE_VIDEO_LAYOUT, 2000);
        }
    }

    private static final int DELAY_REMOVE_VIDEO_LAYOUT = 0x1;
    /**
     * Bound to the main looper and handles only DELAY_REMOVE_VIDEO_LAYOUT itself; the null check
     * covers a message that arrives before initView has run.
     */
    private final Handler delayLoadingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            if (msg.what == DELAY_REMOVE_VIDEO_LAYOUT) {
                if (videoWaitLayout != null) {
                    videoWaitLayout.setVisibility(View.GONE);
                }
            } else {
                super.dispatchMessage(msg);
            }
        }
    };

    /**
     * Closing the success dialog also unlocks horizontal paging, which the download flow had
     * locked.
     */
    private View.OnClickListener downloadConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            downloadSucessDialog.cancel();
            wallpaperPreviewLinerLyaoutManager.setCanScrollHorizontally(true);
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is registered only when an interstitial is allowed and none has been
            // shown on this screen yet; the activity finishes either way.
            if (WallpaperUtils.shouldShowInterstitial() && !isAleardyShowInsertAd) {
                AdManager.getInstance().addAdListener("ad:wallpaper_p_insert_swich", interstitialListener);
            }
            finish();
        }
    };

    private LansatixPreviewRecycleView.LansatixPreviewScrollListener lansatixPreviewScrollListener = new LansatixPreviewRecycleView.LansatixPreviewScrollListener() {
        @Override
        public void onPageSettled(int position) {
            AdLogger.debug("legend", "currentPosition==position=" + position);
            // Ignores a repeated settle on the first page once at least one settle has been
            // counted. With scrollCount still 0, the opening settle at position 0 goes through.
            if (scrollCount > 0 && position == 0 && lastPosition == 0) {
                return;
            }
            // Ignores a repeated settle on the last page. With a one-item list, position 0 and
            // lastPosition 0 both equal size - 1, so every settle returns here.
            if (position == lansatixModelList.size() - 1 && lastPosition == lansatixModelList.size() - 1) {
                return;
            }
            // We don't care about first roller time
            scrollCount++;
            scolledFinish(position);
            lastPosition = position;
            // Setting 0 also notifies the stay observer, so checkGarreRelTimer runs once with time
            // 0 before the new timer starts.
            mStayLivedata.setValue(0); // init value
            // The stay timer restarts when the user is not exempt, or when auto dialogs are still
            // left for today.
            if (!VipExemptManager.Companion.isExempt() ||
                    mExemptDayTimes > 0
            ) {
                setTimer();
            }
        }

        @Override
        public void onPageDragging(int position) {
            if (scrollCount > 0 && position == 0 && lastPosition == 0) {
                return;
            }
            if (position == lansatixModelList.size() - 1 && lastPosition == lansatixModelList.size() - 1) {
                return;
            }
            wallpaperPreviewToolBar.setIsEnable(false);
            wallpaperPreviewControler.cancelAnimator();
            showToolBarDisplay();
            WallpaperPreviewHolder previousHolder = wallpaperPreviewControler.findHolderByPosition(lansatixPreviewRecycleView, position);
            // A holder missing for the page being left is treated as a broken state, and the
            // activity closes.
            if (previousHolder == null) {
                finish();
                return;
            }
            previousHolder.siVideoView.release();
            previousHolder.siVideoView.setVisibility(View.GONE);

            videoWaitLayout.setVisibility(View.GONE);
        }
    };

    private PlayerEngine.Listener playReportListener = new PlayerAdapter() {

        // Only PREPARED, PLAYING and COMPLETED are acted on; every other state is ignored.
        @Override
        public void onPlayStateChanged(int playerState) {
            super.onPlayStateChanged(playerState);
            switch (playerState) {
                case PlayerStates.PREPARED:
                    mVideoView.startPlayback();
                    return;
                case PlayerStates.PLAYING:
                    //convert to playing state
                    videoWaitLayout.setVisibility(View.GONE);
                    return;
                // Restarting on completion loops the preview clip; execution then falls into
                // default and returns.
                case PlayerStates.COMPLETED:
                    mVideoView.restartPlayback();
                    default:
                    return;
            }
        }
    };

    /**
     * Download and apply callback for both wallpaper kinds. It may be invoked off the main thread,
     * which is why every view change goes through updateDownloadView and runOnUiThread.
     */
    private WallpaperUtils.WallpaperApplyCallback setWallPaperCallBack = new WallpaperUtils.WallpaperApplyCallback() {

        @Override
        public void onFailed() {
            updateDownloadView("0%", 0f, View.GONE);
            toastResultInUi(getResources().getString(R.string.wallpaper_set_error));
        }

        @Override
        public void onSuccess() {
            updateDownloadView("0%", 0f, View.VISIBLE);
        }

        @Override
        public void onApplied(WallpaperStatus status) {
            updateDownloadView("0%", 0f, View.GONE);
            try {
                // Requests the download link for the applied source; a MobileClientException is
                // only printed, so the success handling below still runs.
                WallpaperApi.fetchDownloadLink(currentSource.getId());
            } catch (MobileClientException e) {
                e.printStackTrace();
            }

            if (wallpaperType == WallpaperType.IMAGE) {
                setImageWallPaperSucess(status);
            }
            // A video result counts as success here only if the live wallpaper service is already
            // active; onActivityResult also reports success for request code 2.
            if (wallpaperType == WallpaperType.VIDEO && VideoWallPaperService.isLiveWallpaperActive(WallpaperPreviewActivity.this)) {
                setLiveWallPaperSucess();
            }
        }

        @Override
        public void setProgress(float p) {
            // The percentage text is truncated while the arc uses the raw value, for example p =
            // 37.5 gives "37%" and a sweep of 135 degrees.
            int progress = (int) p;
            updateDownloadView(progress + "%", p * 360f / 100, View.VISIBLE);
        }
    };

    /**
     * Every callback releases the placement through VipExemptManager. Close and click also send
     * stats, but only when currentSource is set.
     */
    private InterstitialAdListener interstitialListener = new InterstitialAdListener() {

        @Override
        public void onAdClosed(String placementId) {
            VipExemptManager.Companion.getInstanceOrThrow().releaseAd("ad:wallpaper_p_insert_swich");
            if (currentSource == null) return;
            WallpaperUtils.sendStatEvent("result_content", "/Home/insert/fail/" + label + "/" + currentSource.getId());
        }

        @Override
        public void onAdShown(String placementId) {
            isAleardyShowInsertAd = true;
            // sessionStart is incremented as a counter, while sessionEnd receives the current time
            // in milliseconds.
            SessionStats.sessionStart = SessionStats.sessionStart + 1;
            SessionStats.sessionEnd = System.currentTimeMillis();

            VipExemptManager.Companion.getInstanceOrThrow().releaseAd("ad:wallpaper_p_insert_swich");
        }

        @Override
        public void onLoaded(String placementId, BaseAdLoader adLoader) {
            VipExemptManager.Companion.getInstanceOrThrow().releaseAd("ad:wallpaper_p_insert_swich");
        }

        public void onAdImpression(String placementId) {
            VipExemptManager.Companion.getInstanceOrThrow().releaseAd("ad:wallpaper_p_insert_swich");
        }

        @Override
        public void onAdClicked(String placementId) {
            VipExemptManager.Companion.getInstanceOrThrow().releaseAd("ad:wallpaper_p_insert_swich");
            if (currentSource == null) return;
            WallpaperUtils.sendStatEvent("result_content", "/Home/insert/onInterrupt/" + label + "/" + currentSource.getId());
        }

        @Override
        public void onLoadFailed(String placementId, int errorCode) {
            VipExemptManager.Companion.getInstanceOrThrow().releaseAd("ad:wallpaper_p_insert_swich");
        }
    };

    private View.OnClickListener setWallpaperListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception in the flow, including a null currentSource, is caught and sent as a
            // catch_error stat with its message.
            try {
                PlayItStatusHelper.builder(AppContext.getContext()).
                        setEvent("click_ve")
                        .setPveCur("/wallpaper/" + currentSource.getTabName() + "/set/" + currentSource.getId())
                        .build()
                        .report();
                if (NetworkChecker.isNetworkAvailable(WallpaperPreviewActivity.this)) {
                    // While the set button is disabled during a drag, the success dialog is open
                    // or a download is showing progress, a second tap does nothing.
                    if (!wallpaperPreviewToolBar.getIsEnable() || downloadSucessDialog.isShowing() || downloadProgressBar.getVisibility() == View.VISIBLE)
                        return;
                    // Exempt users, users with a disabled exemption feature, users with free sets
                    // left and sessions without a GarreRel message all apply directly; only the
                    // remaining case goes through checkDayShowTimes.
                    if (VipExemptManager.Companion.isExempt()) {
                        toSetOrDownload();
                    } else {
                        if (VipExemptManager.Companion.isEnabled()) {
                            if (LansatixActivity.Companion.getFreeSetTimes() > 0 || LansatixActivityViewModel.Companion.getGarreRelMsg() == null) {
                                toSetOrDownload();
                            } else {
                                checkDayShowTimes();
                            }
                        } else {
                            toSetOrDownload();
                        }
                    }
                } else {
                    Toast.makeText(WallpaperPreviewActivity.this, getResources().getString(R.string.wallpaper_download_error_no_network), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                WallpaperUtils.sendStatEvent("catch_error", e.getMessage());
            }
        }
    };

    /**
     * For images, this only prepares the chooser and swaps its visibility with the toolbar, so
     * calling it twice toggles back. For videos, it starts the download of the large video's play
     * URL.
     */
    private void toSetOrDownload() {
        if (wallpaperType == WallpaperType.IMAGE) {
            preWallPaperImageChoose.setOriginalUrl(currentSource.getSrc().getOriginal().getUrl());
            preWallPaperImageChoose.setSetWallPaperCallBack(setWallPaperCallBack);
            if (preWallPaperImageChoose.getVisibility() == View.VISIBLE) {
                showToolBarDisplay();
            } else {
                hideToolBarDisplay();
            }
        } else if (wallpaperType == WallpaperType.VIDEO) {
            setLiveWallpaper(currentSource.getSrc().getLarge().getVideo().getPlay_url());
        }
    }

    @Override
    public String getPage() {
        // Converts the simple class name into the page name used in stats.
        return StatsHelper.convertPreCur(getClass().getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHideTitleBar(true);
        super.onCreate(savedInstanceState);
        // Fullscreen window flags are applied before the layout is inflated.
        WallpaperUtils.setFullscreenFlags(getWindow());
        setContentView(R.layout.wallpaper_activity_preview_fragement);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The receiver is registered only for IMAGE lists, so this check mirrors that. When init
        // finishes early, wallpaperType stays NONE and nothing is unregistered.
        if (wallpaperType == WallpaperType.IMAGE) {
            unregisterReceiver(wallPaperReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed only when it triggers the exit interstitial; otherwise the
            // default back handling runs.
            if (WallpaperUtils.shouldShowInterstitial() && !isAleardyShowInsertAd) {
                AdManager.getInstance().addAdListener("ad:wallpaper_p_insert_swich", interstitialListener);
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void init() {
        // The list is shared static state filled before this screen opens. If it is empty or its
        // first element is null, the app restarts from SplashActivity instead of showing an empty
        // pager.
        lansatixModelList = WallpaperPreviewHelper.sources;
        if (lansatixModelList == null || lansatixModelList.size() == 0 || lansatixModelList.get(0) == null) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // The order matters: startBusiness needs the views from initView, and the loading listener
        // needs the adapter that startBusiness creates.
        initView();
        startBusiness();
        addWallpaperLoadingListener();
        initStayLivedata();
    }

    private void initStayLivedata() {
        // Without a GarreRel message there is no stay timer and no auto dialog, and settings stays
        // unassigned.
        if (LansatixActivityViewModel.Companion.getGarreRelMsg() == null) {
            return;
        }
        settings = new PreferenceStore(this,
                "lansatixSettings");
        // 下载时间是否为同一天 是的话使用之前的次数 不是的话 使用最新远程配置的次数
        if (settings.getInt(AUTO_EXEMPT_WALLPAPER_DAY_KEY,
                0) == new Date().getDate()
        ) {
            mExemptDayTimes = settings.getInt(AUTO_EXEMPT_WALLPAPER_DAY_TIMES_KEY,
                    5);
        } else {
            mExemptDayTimes = RemoteConfigController.getInt("exempt_auto_wallpaper_day_times");
        }

        // Both values are in seconds: the delay on a page before a dialog, and the minimum gap
        // between two auto dialogs.
        mExemptAfter = RemoteConfigController.getInt("exempt_auto_wallpaper_after");
        final int exemptAutoGap = RemoteConfigController.getInt("exempt_auto_wallpaper_period");

        mStayLivedata.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                checkGarreRelTimer(exemptAutoGap, integer);
            }
        });

        // 默认开始一个计时
        setTimer();
    }

    private void initView() {

        wallpaperPreviewControler = new WallpaperPreviewHelper(this);
        lansatixPreviewRecycleView = findViewById(R.id.wallpaper_preview_recycler);
        preBack = findViewById(R.id.preview_back_img);

        wallpaperPreviewToolBar = findViewById(R.id.wallpaper_preview_toolbar);
        getLifecycle().addObserver(wallpaperPreviewToolBar);

        preWallPaperImageChoose = findViewById(R.id.preview_wallpaper_image_choose);
        downloadProgressBar = findViewById(R.id.wallpaper_preview_download_progress_bar);
        previewGuideImg = findViewById(R.id.preview_guide_img);
        previewGuideImgTop = findViewById(R.id.preview_guide_img_top);
        videoWaitLayout = findViewById(R.id.video_wait_layout);
        tvNeedShowAdHint = findViewById(R.id.tv_need_show_ad_hint);
        // The hint text embeds the remote "uv_max_set" value.
        tvNeedShowAdHint.setText(String.format(getString(R.string.ad_hint),
                RemoteConfigController.getInt("uv_max_set")
        ));

        // Type 0 on the first element means IMAGE, and any other value means VIDEO.
        wallpaperType = lansatixModelList.get(0).getType() == 0 ? WallpaperType.IMAGE : WallpaperType.VIDEO;
        clickInPosition = bundle.getInt("purePosition", 0);
        label = bundle.getString("wallpaper_label", "");
        tabName = bundle.getString("tabName", "");
        permissionDialog = new PromptDialog(this);

        preBack.setOnClickListener(backListener);
        downloadSucessDialog = new SuccessDialog(this);
        downloadSucessDialog.setConfirmListener(downloadConfirmListener);
        wallpaperPreviewToolBar.setWallpaperSetListener(setWallpaperListener);
        wallpaperPreviewToolBar.setLabel(label, tabName);
        wallpaperPreviewToolBar.setDownloadSucessDialog(downloadSucessDialog);
        wallpaperPreviewToolBar.setDownloadProgressBar(downloadProgressBar);

        // Image success is confirmed by the system's wallpaper-changed broadcast rather than by
        // the apply callback alone.
        if (wallpaperType == WallpaperType.IMAGE) {
            wallPaperReceiver = new WallpaperChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
            registerReceiver(wallPaperReceiver, intentFilter);
        }

        // Preloads this placement's interstitial (nothing while exempt); every Nth settled page
        // then loads and shows it through AdManager.addAdListener.
        VipExemptManager.Companion.getInstanceOrThrow().showAd("ad:wallpaper_p_insert_swich");
    }

    private void hideAdHint() {
        // It is guarded because the 5000 ms postDelayed from showHintToast can fire after the
        // activity starts finishing.
        if (tvNeedShowAdHint != null && !isFinishing()) {
            tvNeedShowAdHint.setVisibility(View.GONE);
        }
    }

    private void hideToolBarDisplay() {
        // The early return stops repeated calls from re-running the chooser animation and the
        // hint.
        if (wallpaperPreviewToolBar.getVisibility() == View.GONE) return;
        wallpaperPreviewToolBar.setVisibility(View.GONE);
        wallpaperPreviewControler.showView(preWallPaperImageChoose);
        showHintToast();
    }

    private void showHintToast() {
        // The ad hint appears only for users with no free sets left who are not exempt, and it
        // hides after 5 seconds.
        if (LansatixActivity.Companion.getFreeSetTimes() > 0) return;
        if (VipExemptManager.Companion.isExempt()) return;
        tvNeedShowAdHint.setVisibility(View.VISIBLE);
        tvNeedShowAdHint.postDelayed(() -> hideAdHint(), 5000);
    }

    private void playLiveWallpaper(SIVideoView videoView, String url, int currentInPosition) {
        if (videoView == null || TextUtils.isEmpty(url)) return;
        // Kept as the active player, so onPause and onResume can pause and resume it.
        mVideoView = videoView;
        videoWaitLayout.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        // Playback starts 500 ms later on a Handler for the calling thread, while the wait layout
        // is already visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                wallpaperPreviewControler.playVideo(WallpaperPreviewActivity.this, videoView, url, playReportListener);
            }
        }, 500);
    }

    private void scolledFinish(int currentPosition) {
        // Runs for each accepted settle: it shows the one-time guide, selects the source, plays
        // the video for video lists and may show an interstitial.
        showScrollGuideAnim();
        WallpaperPreviewHolder currentHolder = wallpaperPreviewControler.findHolderByPosition(lansatixPreviewRecycleView, currentPosition);
        // A missing holder for the settled page closes the activity, as onPageDragging does.
        if (currentHolder == null) {
            finish();
            return;
        }
        updateSource(currentPosition);
        if (wallpaperType == WallpaperType.VIDEO) {// 播放壁纸
            try {
                playLiveWallpaper(currentHolder.siVideoView, lansatixModelList.get(currentPosition).getSrc().getLarge().getVideo().getPlay_url(), currentPosition);
            } catch (Exception e) {
                WallpaperUtils.sendStatEvent("catch_error", e.getMessage());
            }
        }

        long scrollCountShowAd = RemoteConfigController.getLong("wallpaper_preview_page_scroll_count_show_ad");
        boolean isShowInterstialAd = RemoteConfigController.getBoolean("wallpaper_preview_page_scroll_is_show_insert_ad");
        // The interstitial fires on every Nth counted settle. For example, with N = 3 it fires at
        // scrollCount 3, 6, 9, and the N > 0 check prevents a modulus by zero.
        if (isShowInterstialAd && scrollCountShowAd > 0 && scrollCount % scrollCountShowAd == 0 && WallpaperUtils.shouldShowInterstitial()) {
            AdManager.getInstance().addAdListener("ad:wallpaper_p_insert_swich", interstitialListener);
        }
    }

    public void showScrollGuideAnim() {
        // The flag is saved before the animation starts, so the guide runs at most once across
        // sessions.
        if (!WallPaperSettings.isShowScrollGuide()) {
            WallPaperSettings.setShowScrollGuide(true);
            previewGuideImgTop.setVisibility(View.VISIBLE);
            previewGuideImg.setVisibility(View.VISIBLE);
            // The distance is the screen width minus two 60 dp margins and two image widths. For
            // example, 1080 - (2 × 180 + 2 × 100) = 520 px gives a slide to -520.
            int animationDistance = ScreenUtils.getScreenWidth(this) - (WallpaperUtils.dpToPx(60.0F) * 2 + previewGuideImg.getWidth() * 2);
            wallpaperPreviewControler.slideAndFade(previewGuideImg, previewGuideImgTop, 0f, -animationDistance, 1300);
        }
    }

    public void setLiveWallpaper(String url) {
        PermissionStatus status = PermissionHelper.checkStoragePermission(WallpaperPreviewActivity.this, true);
        // REFUSE stops silently, and FORBID opens the permission dialog, which onResume cancels
        // once storage permission is granted.
        if (status == PermissionStatus.REFUSE) {
            return;
        } else if (status == PermissionStatus.FORBID) {
            permissionDialog.show();
            return;
        }
        if (!wallpaperPreviewControler.ensureNetwork()) return;
        // The download starts only after the permission and network checks pass; its progress and
        // result come back through setWallPaperCallBack.
        WallpaperUtils.downloadWallpaper(WallpaperPreviewActivity.this, url, setWallPaperCallBack, WallpaperType.VIDEO, WallpaperStatus.NONE);
    }

    private void setImageWallPaperSucess(WallpaperStatus status) {
        mWallpaperStatus = status;
        // The lock-screen stat is sent here, and the other statuses are reported by
        // WallpaperChangeReceiver.
        if (status == WallpaperStatus.LOCK) {
            WallpaperUtils.sendStatEvent("result_content", "/Home/wallpaper/setLockScreen");
        }
    }

    private void startBusiness() {
        // Selecting the source before the adapter exists lets the toolbar hold the clicked item
        // from the start.
        updateSource(clickInPosition);
        wallpaperPreviewLinerLyaoutManager = new WallpaperPreviewLinerLyaoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        wallpaperPreviewAdapter = new WallpaperPreviewAdapter(this, lansatixModelList);
        lansatixPreviewRecycleView.setLayoutManager(wallpaperPreviewLinerLyaoutManager);
        lansatixPreviewRecycleView.setLansatixPreviewScrollListener(lansatixPreviewScrollListener);
        // A cache size of 0 keeps off-screen pages out of the view cache, so they are rebound when
        // revisited.
        lansatixPreviewRecycleView.setItemViewCacheSize(0);
        lansatixPreviewRecycleView.setAdapter(wallpaperPreviewAdapter);
        // The snap helper makes each fling settle on exactly one page, which is what the settle
        // and drag callbacks assume.
        new PagerSnapHelper().attachToRecyclerView(lansatixPreviewRecycleView);
        wallpaperPreviewToolBar.setWallpaperPreviewLinerLyaoutManager(wallpaperPreviewLinerLyaoutManager);
        lansatixPreviewRecycleView.scrollToPosition(clickInPosition);
    }

    private void updateDownloadView(String progressHint, Float progress, int visibility) {
        // Paging is locked while the progress bar is visible and unlocked whenever it hides.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgressBar.updateProgress("Setting...", progressHint, progress);
                downloadProgressBar.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    wallpaperPreviewLinerLyaoutManager.setCanScrollHorizontally(false);
                } else {
                    wallpaperPreviewLinerLyaoutManager.setCanScrollHorizontally(true);
                }
            }
        });

    }

    private void updateSource(int currentPosition) {
        try {
            // For an out-of-range index, get throws before any assignment, so the previous source
            // remains and the error is sent as a stat.
            currentSource = lansatixModelList.get(currentPosition);
            this.currentPosition = currentPosition;
            wallpaperPreviewToolBar.setIsEnable(true);
            wallpaperPreviewToolBar.setCurrentSource(currentSource);
        } catch (Exception e) {
            WallpaperUtils.sendStatEvent("catch_error", e.getMessage());
        }
    }

    private void showToolBarDisplay() {
        // The early return skips hiding the chooser again when the toolbar is already shown.
        if (wallpaperPreviewToolBar.getVisibility() == View.VISIBLE) return;
        wallpaperPreviewToolBar.setVisibility(View.VISIBLE);
        wallpaperPreviewControler.hideView(preWallPaperImageChoose);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission dialog closes on its own once the user grants storage access and returns
        // to this screen.
        if (PermissionHelper.checkStoragePermission(WallpaperPreviewActivity.this, false) == PermissionStatus.AGREE) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.cancel();
            }
        }
        if (wallpaperType == WallpaperType.VIDEO && mVideoView != null) {
            // Only a PAUSED player resumes, matching the pause in onPause.
            if (mVideoView.getPlaybackState() == PlayerStates.PAUSED) {
                mVideoView.resumePlayback();
            }
        }
        if (garreRelDialog != null && garreRelDialog.isShowing()) {
            // A GarreRelDialog that is still open re-checks its state when the user returns to
            // this screen.
            garreRelDialog.checkLaunchReturn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 2) {
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1) {
                setLiveWallPaperSucess();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wallpaperType == WallpaperType.VIDEO && mVideoView != null) {
            mVideoView.pause();
        }
    }

    private void setLiveWallPaperSucess() {
        toastResultInUi(getResources().getString(R.string.wallpaper_set_success));
        // Success toasts, may show an interstitial, bumps the shared set counter and sends the
        // setBoth stat; postValue allows calls from off the main thread.
        if (WallpaperUtils.shouldShowInterstitial()) {
            AdManager.getInstance().addAdListener("ad:wallpaper_p_insert_swich", interstitialListener);
        }
        CountHolder countHolder = CountHolder.INSTANCE;
        int value = countHolder.getCount().getValue();
        countHolder.getCount().postValue(++value);
        WallpaperUtils.sendStatEvent("result_content", "/Home/wallpaper/setBoth");
    }

    /**
     * wallpapper set changed receiver
     */
    public class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored, although the filter registers only
            // ACTION_WALLPAPER_CHANGED.
            if (!Intent.ACTION_WALLPAPER_CHANGED.equals(intent.getAction())) {
                return;
            }
            toastResultInUi(getResources().getString(R.string.wallpaper_set_success));
            showInsertAd();
            // BOTH maps to setBoth and DESKTOP to setDestok; LOCK and NONE send an empty path
            // because LOCK was already reported in setImageWallPaperSucess.
            String status = (mWallpaperStatus == WallpaperStatus.BOTH)
                    ? "/Home/wallpaper/setBoth"
                    : (mWallpaperStatus == WallpaperStatus.DESKTOP
                    ? "/Home/wallpaper/setDestok"
                    : "");
            WallpaperUtils.sendStatEvent("result_content", status);

            CountHolder countHolder = CountHolder.INSTANCE;
            int value = countHolder.getCount().getValue();
            // setValue is used here because a receiver registered without a handler runs onReceive
            // on the main thread.
            countHolder.getCount().setValue(++value);
        }
    }

    private void showInsertAd() {
        if (!WallpaperUtils.shouldShowInterstitial()) {
            return;
        }
        // A free set left is used up before any ad: the count drops by one, the set icon refreshes
        // and the count is persisted. Only when no free sets remain is the interstitial requested.
        if (LansatixActivity.Companion.getFreeSetTimes() > 0) {
            LansatixActivity.Companion.setFreeSetTimes(LansatixActivity.Companion.getFreeSetTimes() - 1);
            wallpaperPreviewToolBar.judgeShowSetIcon();
            setSetMaxTimes();
        } else {
            WallpaperUtils.sendStatEvent("click_content", "/Home/insert/onload/" + label + "/" + currentSource.getId());
            AdManager.getInstance().addAdListener("ad:wallpaper_p_insert_swich", interstitialListener);
        }
    }

    private void setSetMaxTimes() {
        PreferenceStore pref = new PreferenceStore(this,
                "lansatixSettings");
        // Stores today's day of month with the remaining free-set count, so a reader can tell
        // whether the count is from today.
        pref.putInt(LansatixActivityViewModel.Companion.getSET_WALLPAPER_SHOW_AD_PER_DAY(), new Date().getDate());
        pref.putInt(LansatixActivityViewModel.Companion.getSET_WALLPAPER_SHOW_AD_TIMES(), LansatixActivity.Companion.getFreeSetTimes());
    }

    private void setTimer() {
        // 重新计时前停止上一个计时
        if (mTimer != null) {
            // Cancelling first keeps a single timer running, so ticks from the page just left
            // cannot reach mStayLivedata.
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(mTimerCount, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, millisUntilFinished = 492000 gives (495000 - 492000) / 1000 = 3
                // seconds.
                int time = (mTimerCount - (int) millisUntilFinished) / 1000;
                mStayLivedata.setValue(time);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    private void checkGarreRelTimer(int exemptAutoGap, Integer time) {
        // When exempt or out of quota, the timer stops and the observer is removed, so later
        // timers still tick but nothing reacts to them.
        if (VipExemptManager.Companion.isExempt()
                || mExemptDayTimes <= 0) {
            mTimer.cancel();
            mStayLivedata.removeObservers(WallpaperPreviewActivity.this);
            return;
        }
        if (time >= mExemptAfter) {
            // For example, with exemptAutoGap = 60, more than 60000 ms must have passed since the
            // last exempt dialog. The timestamp is refreshed even when a dialog is already open,
            // which restarts the gap.
            if ((System.currentTimeMillis() - LansatixActivity.Companion.getLastExemptDialogTime())
                    > exemptAutoGap * 1000) {
                if (garreRelDialog == null || !garreRelDialog.isShowing()) {
                    showGarreRelDialogDetail(3);
                    // The quota drops only when a new dialog was actually shown.
                    setAutoExemptTimes(); // 展示后执行更新次数的动作
                }
                LansatixActivity.Companion.setLastExemptDialogTime(System.currentTimeMillis());
            }
        }
    }

    private void setAutoExemptTimes() {
        // The count is persisted together with today's day of month, which initStayLivedata
        // compares on the next launch.
        mExemptDayTimes -= 1;
        settings.putInt(AUTO_EXEMPT_WALLPAPER_DAY_TIMES_KEY, mExemptDayTimes);
        settings.putInt(AUTO_EXEMPT_WALLPAPER_DAY_KEY, new Date().getDate());
    }

    private void showGarreRelDialogDetail(int type) {
        // Type 1 comes from the set button and type 3 from the stay timer; the "last_adaapp_state"
        // value (default 1) is read from settings.
        int defValue = 1;
        garreRelDialog = new GarreRelDialog(this, type,
                settings.getInt("last_adaapp_state",
                        defValue));
        garreRelDialog.setClickListener(new GarreRelDialog.ActionListener() {
            @Override
            public void onActionClicked(int action) {
            }

            @Override
            public void onWatchClicked() {
                // Watching through the dialog applies the current wallpaper with the same path as
                // a direct set.
                toSetOrDownload();
            }
        });
        garreRelDialog.tryShowAd();
    }
}
