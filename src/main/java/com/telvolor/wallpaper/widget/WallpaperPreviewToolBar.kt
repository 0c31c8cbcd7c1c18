/*
 * Renders the download and set buttons under a wallpaper preview and drives a download when the
 * save button is tapped. A tap goes through network, enable and busy checks. It then spends either
 * a free save from the shared LansatixActivity.uvMaxSave quota, a GarreRelDialog or a reward ad
 * listener, and starts a background MediaStoreControler download. Progress is shown on a
 * DownloadProgressBar supplied from outside, and horizontal scrolling of the preview list is
 * locked while the download runs. Before the save button is used, the host must call the setters
 * for currentSource, the progress bar, the success dialog, label/tabName and the layout manager,
 * because these lateinit fields are read on that path.
 */
package com.telvolor.wallpaper.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import com.telvolor.wallpaper.R
import com.telvolor.wallpaper.controler.MediaStoreControler
import com.telvolor.wallpaper.data.model.LansatixModel
import com.telvolor.wallpaper.ui.LansatixActivity
import com.telvolor.wallpaper.ui.WallpaperPreviewActivity
import com.telvolor.wallpaper.ui.viewmodel.LansatixActivityViewModel
import com.telvolor.wallpaper.widget.scrollwallpaper.WallpaperPreviewLinerLyaoutManager
import app.ad.listener.RewardAdListener
import app.ad.dialog.AdManager
import com.bumptech.glide.Glide
import lib.util.PreferenceStore
import app.common.AppContext
import framework.base.utils.env.thread.ThreadUtil
import app.player.cache.NetworkChecker
import app.config2.RemoteConfigController
import app.ad.manager.RewardAdManager
import app.ad.dialog.VipExemptManager
import app.ad.stats.PlayItStatusHelper
import app.livedata.FlagHolder
import app.livedata.PairHolder
import com.core.wallpaper.data.livedata.WalliveSetOrSaveLivedata
import app.wallpaper.WallpaperPreviewHelper
import app.garrerel.dialog.GarreRelDialog
import app.garrerel.dialog.SuccessDialog
import ads.loader.BaseAdLoader
import java.util.Date

/**
 * The host context is cast to Activity when the view updates, and to WallpaperPreviewActivity for
 * the VIP flag observer and the dialog, so the view only works inside that activity.
 */
class WallpaperPreviewToolBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    LifecycleObserver {

    private lateinit var mContext: Context
    private lateinit var downloadSucessDialog: SuccessDialog
    private lateinit var downloadProgressBar: DownloadProgressBar
    private lateinit var wallpaperDownload: ConstraintLayout
    private lateinit var wallpaperSet: ConstraintLayout
    private lateinit var mView: View
    private lateinit var wallpaperPreviewLinerLyaoutManager: WallpaperPreviewLinerLyaoutManager
    /**
     * Stays false until setIsEnable(true) is called, and the download listener drops every tap
     * while it is false.
     */
    private var isEnable: Boolean = false
    private lateinit var currentSource: LansatixModel.Source
    private lateinit var label: String
    private lateinit var tabName: String


    /**
     * The layout must be inflated before any findViewById call. Icon visibility is decided after
     * the Glide loads are queued, so a hidden icon stays hidden whatever image arrives.
     */
    private fun init(context: Context) {
        mContext = context
        mView = LayoutInflater.from(context).inflate(R.layout.wallpaper_preview_tool_bar, this)
        wallpaperDownload = mView.findViewById(R.id.wallpaperDownload) as ConstraintLayout
        wallpaperSet = mView.findViewById(R.id.wallpaperSet) as ConstraintLayout
        wallpaperDownload.setOnClickListener(wallpaperDownloadListener)
        // The remote config values are passed straight to Glide as image sources for the set and
        // save icons.
        val secondPageSetIcon = RemoteConfigController.getString("uv_max_set_icon")
        val secondPageSaveIcon = RemoteConfigController.getString("uv_max_save_icon")
        Glide.with(context).load(secondPageSetIcon).into(findViewById(R.id.wallpaperSetIcon) as ImageView)
        Glide.with(context).load(secondPageSaveIcon).into(findViewById(R.id.wallpaperSaveIcon) as ImageView)
        judgeShowSetIcon()
        judgeShowSaveIcon()
        initExemptVipLiveData()
    }

    /**
     * Exempt users get no observer, so their icons stay as judgeShowSetIcon and judgeShowSaveIcon
     * left them.
     */
    private fun initExemptVipLiveData() {
        if (VipExemptManager.isExempt()) {
            return
        }
        // A true flag hides both icons and removes this activity's observers from the flag, so
        // later flag changes have no effect. A false flag re-runs both visibility checks.
        FlagHolder.flag.observe(mContext as WallpaperPreviewActivity, Observer {
            if (it) {
                findViewById<ImageView>(R.id.wallpaperSetIcon).visibility = View.GONE
                findViewById<ImageView>(R.id.wallpaperSaveIcon).visibility = View.GONE
                FlagHolder.flag.removeObservers(mContext as WallpaperPreviewActivity)
            } else {
                judgeShowSetIcon()
                judgeShowSaveIcon()
            }
        })
    }

    /**
     * The click event is reported before any check, so taps made offline or while busy are still
     * counted.
     */
    private var wallpaperDownloadListener: OnClickListener = OnClickListener {
        val playIt = PlayItStatusHelper.builder(AppContext.getContext())
        playIt.setEvent("click_ve")
        playIt.setPveCur("wallpaper/${currentSource.tabName}/download/${currentSource.id}")
        playIt.build().report()
        if (!(NetworkChecker.isNetworkAvailable(context))) {
            Toast.makeText(context, resources.getString(R.string.no_network), Toast.LENGTH_SHORT).show()
            return@OnClickListener
        }
        // A visible progress bar or a showing success dialog means a download is already running
        // or has just finished, so the tap is dropped to avoid starting a second one.
        if (!isEnable || downloadSucessDialog.isShowing || downloadProgressBar.getVisibility() == View.VISIBLE) {
            return@OnClickListener
        }
        if (VipExemptManager.isExempt()) {
            downloadWallpaper()
        } else {
            // The dialog is only offered when the feature is enabled, the save quota is used up
            // and a view model instance exists. Otherwise showRewardAd either spends one free save
            // or registers the ad listener, and the download starts right away in both cases.
            if (VipExemptManager.isEnabled() && LansatixActivity.uvMaxSave <= 0 && LansatixActivityViewModel.getInstance() != null) {
                showGarreRelDialog()
            } else {
                showRewardAd()
                downloadWallpaper()
            }
        }
    }

    /**
     * The bar is shown at 0% first, then the download runs on a ThreadUtil worker. Type 0
     * downloads the original image URL, and any other type downloads the large video's play_url.
     * The current time in milliseconds is passed as the name, and a missing src passes a null URL
     * through.
     */
    private fun downloadWallpaper() {
        updateDownloadView("0%", 0f, View.VISIBLE)
        ThreadUtil.execute({
            if (currentSource.type == 0) {
                MediaStoreControler.downloadMedia(
                    context,
                    currentSource.src?.original?.url,
                    System.currentTimeMillis().toString(),
                    downLoadCallback
                )
            } else {
                MediaStoreControler.downloadMedia(
                    context,
                    currentSource.src?.large?.video?.play_url,
                    System.currentTimeMillis().toString(),
                    downLoadCallback
                )
            }
        })
    }

    /**
     * When consumeDialogTimes returns false, this falls back to the same ad-then-download path as
     * the listener. Otherwise the dialog is stored on the activity, opens with the style saved
     * under "last_adaapp_state" (default 1), and only its watch action starts the download.
     */
    private fun showGarreRelDialog() {
        if (!VipExemptManager.Companion().getInstanceOrThrow().consumeDialogTimes()) {
            showRewardAd()
            downloadWallpaper()
        } else {
            (mContext as WallpaperPreviewActivity).garreRelDialog =
                GarreRelDialog(mContext, 1, PreferenceStore(mContext, "lansatixSettings").getInt("last_adaapp_state", 1))
            (mContext as WallpaperPreviewActivity).garreRelDialog.setClickListener(object : GarreRelDialog.ActionListener{
                override fun onWatchClicked() {
                    showRewardAd()
                    downloadWallpaper()
                }

                override fun onActionClicked(style: Int) {

                }
            })

            (mContext as WallpaperPreviewActivity).garreRelDialog.tryShowAd()
        }
    }


    /**
     * Does nothing once the activity is destroyed or finishing. The work is posted to the UI
     * thread, so callbacks from the download thread can call it. A visible bar disables horizontal
     * scrolling of the preview list, and any other visibility enables it again.
     */
    private fun updateDownloadView(progress: String, angle: Float, visibilitys: Int) {
        if ((context as Activity).isDestroyed || (context as Activity).isFinishing) {
            return
        }
        (context as Activity).runOnUiThread {
            downloadProgressBar.updateProgress("Downloading...", progress, angle)
            downloadProgressBar.visibility = visibilitys
            if (visibilitys == View.VISIBLE) {
                wallpaperPreviewLinerLyaoutManager.setCanScrollHorizontally(false)

            } else {
                wallpaperPreviewLinerLyaoutManager.setCanScrollHorizontally(true)
            }
        }
    }



    /**
     * These callbacks can arrive off the main thread, so every view change goes through
     * updateDownloadView or runOnUiThread.
     */
    private val downLoadCallback = object : MediaStoreControler.DownloadCallback {

        // The error text is ignored: the bar is hidden and scrolling comes back, with no message
        // to the user.
        override fun onError(erroMess: String) {

            updateDownloadView("0%", 0f, View.GONE)
        }

        // The LiveData counter is set inside runOnUiThread because setValue needs the main thread.
        // The !! throws if the counter was never given a value.
        override fun onFinish(type: MediaStoreControler.DownLoadType) {
            if ((context as Activity).isDestroyed || (context as Activity).isFinishing) {
                return
            }
            val playIt = PlayItStatusHelper.builder(AppContext.getContext())
            playIt.setEvent("result_content")
            playIt.setPveCur("/Home/wallpaper/download/${currentSource.tabName}/${currentSource.id}")
            playIt.build().report()
            updateDownloadView("0%", 0f, View.GONE)
            (context as Activity).runOnUiThread {
                downloadSucessDialog.show()
                WalliveSetOrSaveLivedata.liveData.value = WalliveSetOrSaveLivedata.liveData.value!! + 1

            }
        }

        // Uses postValue because this may run on the download thread. The pair uses the tabName
        // field, not currentSource.tabName.
        override fun onStart() {
            PairHolder.resultPair.postValue(Pair(tabName, currentSource.id))
            updateDownloadView("0%", 0f, View.VISIBLE)
        }

        // Worked example: progress 37 gives 37 * 360 = 13320, and 13320 / 100 = 133 after integer
        // division, so 133f. Progress 100 gives 360f.
        override fun onProgress(progress: Int) {
            // Angle of the progress ring, computed in whole degrees
            updateDownloadView("$progress%", (progress * 360 / 100).toFloat(), View.VISIBLE)
        }
    }

    /**
     * Every callback destroys the ad held under "ad:wallpaper_p_reward_video", including onLoaded,
     * and every callback except onLoaded reports a path of the form
     * /Home/reward/<outcome>/label/id.
     */
    private var rewardAdListener: RewardAdListener = object : RewardAdListener {

        override fun onLoaded(adConfigId: String, baseAdLoader: BaseAdLoader) {
            // The current source id is added to the app-wide "reward_pr" set. The unchecked cast
            // throws if that object is missing or is not a set.
            PairHolder.resultPair.setValue(Pair(label, currentSource.id))
            RewardAdManager.getInstance().destroy("ad:wallpaper_p_reward_video")
            val sharedPreferences =
                AppContext.getObject("reward_pr") as MutableSet<Int>
            sharedPreferences.add(currentSource.id)
        }

        override fun onCompleted(adConfigId: String) {
            RewardAdManager.getInstance().destroy("ad:wallpaper_p_reward_video")
            var AdCode = "/Home/reward/Complete/$label/${currentSource.id}"

            val playIt = PlayItStatusHelper.builder(AppContext.getContext())
            playIt.setEvent("result_content")
            playIt.setPveCur(AdCode)
            playIt.build().report()
        }

        override fun onInterrupt(adConfigId: String) {
            RewardAdManager.getInstance().destroy("ad:wallpaper_p_reward_video")
            var AdCode = "/Home/reward/onInterrupt/$label/${currentSource.id}"

            val playIt = PlayItStatusHelper.builder(AppContext.getContext())
            playIt.setEvent("result_content")
            playIt.setPveCur(AdCode)
            playIt.build().report()
        }

        override fun onLoadFailed(adType: String, error: Int) {
            RewardAdManager.getInstance().destroy("ad:wallpaper_p_reward_video")
            // A failed load shows a toast and reports under "fail". The download that
            // showRewardAd's caller started keeps running.
            Toast.makeText(context, resources.getString(R.string.ad_load_failed_hint), Toast.LENGTH_SHORT).show()
            var AdCode = "/Home/reward/fail/$label/${currentSource.id}"

            val playIt = PlayItStatusHelper.builder(AppContext.getContext())
            playIt.setEvent("result_content")
            playIt.setPveCur(AdCode)
            playIt.build().report()
        }
    }

    // Placed after the listener properties so they are set before init() uses them
    init {
        init(context)
    }


    fun getIsEnable(): Boolean {
        return isEnable
    }

    /**
     * The save icon shows only when the save quota is used up and the user is not exempt. For
     * example, uvMaxSave 2 hides it, and uvMaxSave 0 for a non-exempt user shows it.
     */
    fun judgeShowSaveIcon() {
        if (LansatixActivity.uvMaxSave > 0 || VipExemptManager.isExempt()) {
            findViewById<ImageView>(R.id.wallpaperSaveIcon).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.wallpaperSaveIcon).visibility = View.VISIBLE
        }
    }

    /**
     * Same rule as the save icon, applied to uvMaxSet and the set icon.
     */
    fun judgeShowSetIcon() {
        if (LansatixActivity.uvMaxSet > 0 || VipExemptManager.isExempt()) {
            findViewById<ImageView>(R.id.wallpaperSetIcon).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.wallpaperSetIcon).visibility = View.VISIBLE
        }
    }

    fun setCurrentSource(currentSource: LansatixModel.Source) {
        this.currentSource = currentSource
    }

    fun setDownloadProgressBar(downloadProgressBar: DownloadProgressBar) {
        this.downloadProgressBar = downloadProgressBar
    }

    fun setDownloadSucessDialog(downloadSucessDialog: SuccessDialog) {
        this.downloadSucessDialog = downloadSucessDialog
    }

    fun setIsEnable(isEnable: Boolean) {
        this.isEnable = isEnable
    }

    fun setLabel(label: String, tabName: String) {
        this.label = label
        this.tabName = tabName
    }

    /**
     * Date().date is the day of the month, so on the 15th the value 15 is stored alongside the
     * remaining save quota under the view model's keys.
     */
    fun setSaveMaxTimes() {
        val sharedPreferences = PreferenceStore(mContext, "lansatixSettings")
        sharedPreferences.putInt(
            LansatixActivityViewModel.SAVE_WALLPAPER_SHOW_AD_PER_DAY, Date().date)
        sharedPreferences.putInt(
            LansatixActivityViewModel.SAVE_WALLPAPER_SHOW_AD_TIMES, LansatixActivity.uvMaxSave)
    }

    fun setWallpaperPreviewLinerLyaoutManager(wallpaperPreviewLinerLyaoutManager: WallpaperPreviewLinerLyaoutManager) {
        this.wallpaperPreviewLinerLyaoutManager = wallpaperPreviewLinerLyaoutManager
    }

    fun setWallpaperSetListener(wallpaperSetListener: OnClickListener) {
        wallpaperSet.setOnClickListener(wallpaperSetListener)
    }


    /**
     * The icon is checked before the quota changes. With uvMaxSave 1, this save drops it to 0,
     * persists it and returns with no ad, and the icon stays hidden until the next check.
     */
    fun showRewardAd() {
        judgeShowSaveIcon()
        if (LansatixActivity.uvMaxSave > 0) {
            LansatixActivity.uvMaxSave--
            setSaveMaxTimes()
            return
        }
        // The listener is only attached to AdManager under the reward key when the helper approves
        // this source. No ad is shown directly from here.
        if (WallpaperPreviewHelper.shouldShowRewardAd(currentSource)) {
            AdManager.getInstance().addRewardListener(
                "ad:wallpaper_p_reward_video", rewardAdListener)

        }
    }
}
