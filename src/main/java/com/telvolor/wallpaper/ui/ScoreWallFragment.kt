/*
 * Hosts a WebView whose page address is built from the device's country and language, and exposes
 * LansatixWebBridge to the page's JavaScript as JsCallAndroid. Reward-ad timing is shared through
 * companion fields: setters there mark an ad pause and its package, onPause starts a one-second
 * handler tick that adds one to adShowTime while the pause flag holds, and onResume reports the
 * elapsed milliseconds to the bridge and clears that state. A login reloads the page, and
 * reloadUrl reloads on every tenth call in test builds. page_in and page_out statistics bracket
 * the fragment's life.
 */
package com.telvolor.wallpaper.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.WebView
import app.ad.manager.RewardAdManager
import app.ad.stats.PlayItStatusHelper as PageStatsHelper
import app.host.HostConfig
import app.lansatix.web.LansatixWebBridge
import app.wallpaper.net.WallpaperUrls
import com.telvolor.common.config.HttpUrlConfiguration
import com.telvolor.wallpaper.R
import com.telvolor.wallpaper.widget.WebViewWrapper
import com.talnero.base.fragment.BaseFragment
import com.talnero.core.utils.Utils
import java.util.Locale
import kotlin.LazyThreadSafetyMode

class ScoreWallFragment : BaseFragment() {

    /**
     * Companion fields live as long as the process and are shared by every instance, so the ad
     * pause state survives this fragment being recreated.
     */
    companion object {
        private var isADPause: Boolean = false
        private var adPackage = ""
        private var adShowTime = 0L
        /**
         * Because this flag sits in the companion, the preloads in onResume happen once per
         * process, not once per fragment.
         */
        private var isFirstResume = true

        fun isAdPause() = isADPause

        fun setAdPause(isADPause: Boolean) {
            this.isADPause = isADPause
        }

        fun getAdShowTime() = adShowTime

        fun setAdPackage(packageName: String) {
            adPackage = packageName
        }

        fun setAdShowTime(adShowTime: Long) {
            this.adShowTime = adShowTime
        }
    }

    /**
     * Counts reloadUrl calls, and only multiples of ten can trigger a reload.
     */
    private var mIsNeedRefresh = 0

    /**
     * Runs on the main looper. Each 1102 tick reschedules itself only while the pause flag is
     * true, so clearing the flag ends the chain at the next pending tick.
     */
    private val pauseTimeHandler = object : Handler(Looper.getMainLooper()) {
        override fun dispatchMessage(msg: Message) {
            //说明:每一秒累加一次时间
            when (msg.what) {
                1102 -> {
                    val adState = ScoreWallFragment.Companion
                    if (adState.isAdPause()) {
                        // Example: a pause of about five seconds gives five ticks, so a counter
                        // starting at 0 reaches 5, and onResume reports 5000 ms.
                        adState.setAdShowTime(adState.getAdShowTime() + 1)
                        sendDelayMessage()
                    }
                }
                else -> {
                    super.dispatchMessage(msg)
                }
            }
        }
    }

    private val mBaseTime = System.currentTimeMillis()

    /**
     * Cast on first access, so the host must be LansatixActivity.
     */
    private val lansatixActivity: LansatixActivity by lazy {
        mContext as LansatixActivity
    }
    /**
     * Resolved from the current view on each access, so the view must already exist.
     */
    private val mWebView: WebView
        get() = (requireView().findViewById<WebViewWrapper>(R.id.I)).webView
    /**
     * Country comes from the fragment's resources on first use and is not refreshed after a locale
     * change.
     */
    private val countryLazy: String by lazy(LazyThreadSafetyMode.NONE) {
        resources.configuration.locale.country
    }

    /**
     * Language comes from the default Locale rather than the resources, so it can differ from the
     * country's source.
     */
    private val languageLazy: String by lazy(LazyThreadSafetyMode.NONE) {
        Locale.getDefault().language
    }

    @SuppressLint("JavascriptInterface")
    private fun initInterface() {
        // The bridge singleton is bound to the host activity and this WebView before the same
        // instance is registered as JsCallAndroid.
        LansatixWebBridge.getInstance().bind(mContext as LansatixActivity, mWebView)
        mWebView.addJavascriptInterface(LansatixWebBridge.getInstance(), "JsCallAndroid")
    }

    private fun loadUrl() {
        requireView().findViewById<WebViewWrapper>(R.id.I)?.loadUrl(
            WallpaperUrls.buildSearchUrl(
                getCountry(), getLanguage()
            )
        )
    }

    fun getCountry(): String {
        return countryLazy
    }

    fun getLanguage(): String {
        return languageLazy
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectPageIn()
        initInterface()
        loadUrl()
        // Only a change to true reloads, and a logout leaves the page as it is. A stored true
        // replayed on registration also reloads right after the first load.
        lansatixActivity.mViewModel.userLoginLiveData.observe(viewLifecycleOwner) {
            if (it) {
                mWebView.reload()
            }
        }
        // Remote WebView debugging is turned on process-wide for every non-release environment.
        if (HostConfig.environment != HttpUrlConfiguration.RELEASE) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    fun collectPageIn() {
        val builder = PageStatsHelper.builder(requireContext())
        builder.setEvent("page_in")
        builder.setPvePre("")
        builder.setPveCur("ScoreWallFragment")
        builder.build().report()
    }

    fun collectPageOut() {
        val builder = PageStatsHelper.builder(requireContext())
        builder.setEvent("page_out")
        builder.setPvePre("")
        builder.setPveCur("ScoreWallFragment")
        val duration = System.currentTimeMillis() - mBaseTime
        builder.setResultDur(duration)
        builder.build().report()
    }

    /**
     * Every result, whatever its requestCode, is forwarded to the bridge, and super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LansatixWebBridge.getInstance().onAdActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        collectPageOut()
        super.onDestroy()
    }

    /**
     * The wrapper is released before super.onDestroyView, while requireView still returns the
     * view.
     */
    override fun onDestroyView() {
        requireView().findViewById<WebViewWrapper>(R.id.I)?.release()
        super.onDestroyView()
    }

    override fun getContentViewLayout(): Int {
        return R.layout.fragment_scorewall
    }

    fun reloadUrl() {
        mIsNeedRefresh += 1
        // Example: calls 10, 20 and 30 reach the version check, while other calls only increment
        // the counter. Even then the page reloads only if the version name contains _test.
        if (mIsNeedRefresh % 10 == 0) {
            val versionName =
                Utils.getVersionName(mContext, mContext.packageName)
            if (versionName.contains("_test")) {
                requireView().findViewById<WebViewWrapper>(R.id.I)?.webView?.reload()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Counting starts when an ad paused the fragment, and the first tick lands one second
        // after onPause.
        if (isADPause) {
            sendDelayMessage()
        }
    }

    private fun sendDelayMessage() {
        pauseTimeHandler.sendEmptyMessageDelayed(1102, 1000)
    }

    override fun onResume() {
        super.onResume()
        if (isADPause) {
            LansatixWebBridge.getInstance()
                .notifyRewardSuccess(adPackage, adShowTime * 1000)
            isADPause = false
            adPackage = ""
            adShowTime = 0L
            // Pending ticks are removed so that a leftover message cannot add to the counter that
            // was just cleared.
            pauseTimeHandler.removeCallbacksAndMessages(null)
        }
        // Preloads the two reward placements on the first resume only.
        if (isFirstResume) {
            RewardAdManager.getInstance()
                .preloadAd("ad:wallpaper_p_reward_sign")
            RewardAdManager.getInstance()
                .preloadAd("ad:wallpaper_p_reward_item")
            isFirstResume = false
        }
    }
}
