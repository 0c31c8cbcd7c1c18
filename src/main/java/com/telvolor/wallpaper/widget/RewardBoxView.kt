/*
 * Shows a floating reward box whose visibility, images and countdown come from a server-sent video
 * task, and lets the user tap it to watch a rewarded ad. loadRewardBox is the entry point: when
 * the remote flag is on, it fetches the task. setRewardBoxState then stores the pictures, progress
 * and remaining milliseconds, and applyRewardBox shows or hides the box and may resume a
 * countdown. A tap goes through playVideo to showRewardAd, whose listener either reports a failure
 * or, on completion, starts a fresh countdown and reports the finished watch to the server, after
 * which handleWatchReward updates the box. Every step goes through mActivity, which initView sets
 * from the constructor context.
 */
package com.telvolor.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.example.framework_login.account.AccountManager
import com.example.framework_login.me.autotask.RewardBoxTaskRsp
import com.example.framework_login.me.autotask.WatchRewardVideoRsp
import com.example.framework_login.net.CommonRemoteProvider
import com.telvolor.wallpaper.R
import com.telvolor.wallpaper.ui.LansatixActivity
import com.talnero.core.utils.device.DeviceHelper
import ads.loader.BaseAdLoader
import app.ad.dialog.AdManager
import app.ad.manager.RewardAdManager
import app.ad.listener.RewardAdListener
import app.config2.RemoteConfigController
import app.notify.timer.countDownCoroutines
import app.wallpaper.EventLogger2
import app.common.AppContext
import framework.base.utils.misc.ui.ToastUtils
import app.ads.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RewardBoxView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Set from the constructor context in initView; its lifecycleScope runs the state update, the
     * reward handling and the countdown, so that work stops with the activity.
     */
    lateinit var mActivity: LansatixActivity

    /**
     * Task progress from the last server response; it is sent back with the task id when a watch
     * is reported as finished.
     */
    private var progress = 0
    private var isVideoShown = false       // 倒计时是否进行中
    private var countdownJob: Job? = null // 协程控制的倒计时任务
    /**
     * Remaining wait in milliseconds: either the server's count_down or the fixed five minutes set
     * after a completed ad; startCountdown divides it by 1000.
     */
    private var countDown: Int = 0
    /**
     * picBase is the idle image shown outside a countdown; picExtend replaces it while a countdown
     * runs.
     */
    private var picBase: String = ""
    private var picExtend: String = ""

    init{
        initView(context)
    }

    /**
     * 显示/隐藏宝箱入口 + 倒计时读秒文字
     */
    private fun applyRewardBox(status: Int) {
        // Status 0 means open: the image shows, and the timer text and countdown appear only when
        // some wait remains, e.g. a count_down of 90000 ms starts a 90-second countdown.
        if (status == 0) { // 开启状态
            findViewById<ImageView>(R.id.w).visibility = VISIBLE
            if (countDown > 0) {
                findViewById<TextView>(R.id.g0).visibility = VISIBLE
                startCountdown()
            } else {
                findViewById<TextView>(R.id.g0).visibility = GONE
            }
        } else {
            findViewById<ImageView>(R.id.w).visibility = GONE
            findViewById<TextView>(R.id.g0).visibility = GONE
        }
    }

    /**
     * 根据宝箱配置更新图片、倒计时数据与点击事件
     */
    private fun setRewardBoxState(data: RewardBoxTaskRsp?) {
        // Runs on the main thread because it touches views; each early return, such as when data,
        // its watch task or the base picture is null, leaves the views unchanged.
        mActivity.lifecycleScope.launch(Dispatchers.Main) {
            if (mActivity.isDestroyed) return@launch
            val videoTask = data?.watchAdsVideoTask ?: return@launch
            picBase = data.statusPicBase ?: return@launch
            picExtend = data.statusPicExtend
            progress = videoTask.progress
            countDown = videoTask.count_down.toInt()
            // Only an open task (status 0) loads the base picture and wires both views to
            // playVideo; for other statuses, applyRewardBox below just hides the box.
            if (videoTask.status == 0L) {
                // 上报展示事件
                EventLogger2.logEvent("/Home/reward_box/" + videoTask.type + "/" + videoTask.id + "/" + AccountManager.isLogin(), "show_ve")
                EventLogger2.logEvent("/Home/Floating/Video", "show_content")
                ImageLoader.getInstance().loadImage(mActivity, picBase, findViewById<ImageView>(R.id.w))
                findViewById<ImageView>(R.id.w).setOnClickListener { _ ->
                    playVideo(videoTask)
                }
                findViewById<TextView>(R.id.g0).setOnClickListener { _ ->
                    playVideo(videoTask)
                }
            }
            // The Long status is narrowed to Int for the visibility switch.
            applyRewardBox(videoTask.status.toInt())
        }
    }

    /**
     * 设置宝箱为成功
     */
    private fun setRewardBoxSuccess(status: Int) {
        // Unlike applyRewardBox, this shows the timer text without starting a countdown, because
        // completeReward has already started one before the finish request goes out.
        if (status == 0) { // 开启状态
            findViewById<ImageView>(R.id.w).visibility = VISIBLE
            findViewById<TextView>(R.id.g0).visibility = VISIBLE
        } else {
            findViewById<ImageView>(R.id.w).visibility = GONE
            findViewById<TextView>(R.id.g0).visibility = GONE
        }
    }

    /**
     * 上报观看完成，领取奖励
     */
    private fun requestFinish(pair: Pair<Int, Int>, adsAccount: String) {
        if (mActivity.isDestroyed) return
        // The device id from completeReward is sent as the account, together with the task id and
        // progress; any code other than 200 only logs a cheat event, with no toast or view change.
        CommonRemoteProvider.finishWatchVideo(
            pair.first, pair.second, adsAccount
        ).subscribe { data ->
            if (data.code != 200) {
                EventLogger2.logEvent("/Home/reward_box/" + pair.first + "/failure/cheat/" + AccountManager.isLogin(), "coin_lansatix")
            } else {
                // Reward handling touches views, so it is moved onto the main thread under the
                // activity's lifecycle.
                mActivity.lifecycleScope.launch(Dispatchers.Main) {
                    handleWatchReward(data.data)
                }
            }
        }
    }

    private fun showFinishError() {
        ToastUtils.show(mActivity.getString(R.string.reward_get_failed), 1)
    }

    private fun showRewardHint() {
        if (mActivity.isDestroyed) return
        ToastUtils.show(mActivity.getString(R.string.reward_hint), 1)
    }

    private fun handleWatchReward(rsp: WatchRewardVideoRsp?) {
        if (mActivity.isDestroyed) return
        // A missing response or task shows the failure toast and leaves the box as it is.
        val task = rsp?.task ?: run {
            showFinishError()
            return
        }
        setRewardBoxSuccess(task.status)
        // The hint toast is posted 15000 ms later on the image view; showRewardHint rechecks
        // isDestroyed because the activity can close in the meantime.
        findViewById<ImageView>(R.id.w).postDelayed({
            showRewardHint()
        }, 15 * 1000)
        EventLogger2.logEvent("/Home/reward_box/" + task.id + "/success/" + AccountManager.isLogin(), "coin_lansatix")
    }

    private fun showAdFailure(videoTask: RewardBoxTaskRsp.VideoTask) {
        ToastUtils.show(AppContext.getContext().getString(R.string.reward_send_failed), 1)
        EventLogger2.logEvent("/Home/reward_box/" + "fail" + "/" + videoTask.id, "result_content")
        mActivity.findViewById<ImageWallpaperLoadingIcon>(R.id.u).reset()  // 加载广告等待的菊花停止转动
    }

    private fun completeReward(videoTask: RewardBoxTaskRsp.VideoTask) {
        // Five minutes in milliseconds (300000), so startCountdown passes 300 seconds to the
        // countdown.
        countDown = 5 * 60 * 1000
        startCountdown()
        val pair = Pair(videoTask.id, progress)
        // The device id serves as the ads account argument of the finish request.
        DeviceHelper.getDeviceId(mActivity).let {
            requestFinish(pair, it)
        }
        EventLogger2.logEvent("/Home/reward_box/" + "Complete" + "/" + videoTask.id, "result_content")
        mActivity.findViewById<ImageWallpaperLoadingIcon>(R.id.u).reset()  // 加载广告等待的菊花停止转动
    }

    private fun showRewardAd(videoTask: RewardBoxTaskRsp.VideoTask) {
        // Registers a listener under the same key that onAdClosed later destroys; only load
        // failure and completion drive the box, and onLoaded does nothing.
        AdManager.getInstance().addRewardListener(
            "ad:wallpaper_p_reward_box",
            object : RewardAdListener {
                override fun onLoadFailed(s: String, code: Int) {
                    showAdFailure(videoTask)
                }

                override fun onCompleted(s: String) {
                    completeReward(videoTask)
                }

                override fun onAdClosed(s: String) {
                    RewardAdManager.getInstance().destroy("ad:wallpaper_p_reward_box")
                }

                override fun onLoaded(s: String, sanRewardedAd: BaseAdLoader) {
                }
            })
    }

    private fun playVideo(videoTask: RewardBoxTaskRsp.VideoTask) {
        // Taps are ignored while a countdown runs, because its onStart sets isVideoShown and only
        // an uncancelled onFinish clears it.
        if (isVideoShown) return
        EventLogger2.logClick("/Home/reward_box/"+videoTask.type + "/" + videoTask.id + "/" + AccountManager.isLogin())
        EventLogger2.logEvent("/Home/reward_box/" + "onload" + "/" + videoTask.id, "click_content")
        EventLogger2.logClick(("/Home/Floating/Video"))
        mActivity.setViewContent(1)
        ToastUtils.show(mActivity.getString(R.string.reward_loading), 1)
        // The loading indicator shown here is reset by both showAdFailure and completeReward.
        mActivity.findViewById<ImageWallpaperLoadingIcon>(R.id.u).visibility = VISIBLE
        mActivity.findViewById<ImageWallpaperLoadingIcon>(R.id.u).startSpinning()
        showRewardAd(videoTask)
    }

    /**
     * 启动倒计时并更新读秒文字
     */
    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // Integer division drops partial seconds, e.g. 90500 ms gives 90.
        val countDownTime = countDown / 1000 // ms→s
        // Each tick writes the minutes and zero-padded seconds, e.g. 125 s gives 02 : 05. onStart
        // swaps in the extended picture and blocks further taps, and onFinish restores the base
        // picture unless the job was cancelled, which is why the returned job is kept.
        countdownJob = countDownCoroutines(
            countDownTime,
            onTick = { sec ->
                val seconds = sec % 60
                findViewById<TextView>(R.id.g0).text =
                    "0${sec / 60} : ${if (seconds < 10) "0$seconds" else "$seconds"}"
            },
            onStart = {
                ImageLoader.getInstance().loadImage(mActivity, picExtend, findViewById<ImageView>(R.id.w))
                isVideoShown = true
                findViewById<TextView>(R.id.g0).visibility = VISIBLE
                EventLogger2.logEvent("/Home/Money", "show_ve")
            },
            onFinish = {
                // 如果被取消（非整体结束）就不要复位 UI
                if (countdownJob?.isCancelled == true) return@countDownCoroutines
                // 整体结束或者真正结束都复位
                ImageLoader.getInstance().loadImage(mActivity, picBase, findViewById<ImageView>(R.id.w))
                findViewById<TextView>(R.id.g0).visibility = GONE
                isVideoShown = false
            },
            scope = mActivity.lifecycleScope
        )
    }

    fun loadRewardBox() {
        // When the remote flag is off, nothing is fetched and the views are not changed.
        if (!RemoteConfigController.getBoolean("wallpaper_p_reward_box_is_open")) return
        CommonRemoteProvider.getRewardBox().subscribe { data ->
            setRewardBoxState(data.data)
        }
    }

    private fun initView(context: Context) {
        // The view must be inflated with a LansatixActivity context, or this cast throws; every
        // other method relies on mActivity being set here.
        mActivity = context as LansatixActivity
        // Inflated with this view as the parent and attached, so every findViewById call in this
        // class searches the inflated children.
        LayoutInflater.from(mActivity).inflate(R.layout.v, this, true) // 你的布局文件
    }
}
