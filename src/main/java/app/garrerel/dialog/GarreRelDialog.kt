/*
 * Shows a bottom dialog that offers an ad-exempt period in return for downloading, installing and
 * then opening a promoted app, described by the message held in
 * LansatixActivityViewModel.garreRelMsg. The state field (1 download, 2 install, 3 open) decides
 * the button text, whether the dialog can be cancelled, what the action button does and which
 * events are logged. The key field picks the event paths: 1 uses remove_ads, any other value uses
 * remove_ads2. onCreate inflates and binds the views, and tryShowAd shows or refreshes the dialog.
 * After an app launch, checkLaunchReturn lets onRewardGranted store the exemption, schedule
 * follow-up work and dismiss.
 */
package app.garrerel.dialog

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.framework_login.me.autotask.DownloadGarreRelMsg
import com.example.framework_login.utils.MD5Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telvolor.common.base.BaseActivity
import com.telvolor.wallpaper.R
import com.telvolor.wallpaper.data.model.JiLiSDKBean
import com.telvolor.wallpaper.reward.wall.RewardItem
import com.telvolor.wallpaper.ui.viewmodel.LansatixActivityViewModel
import com.telvolor.wallpaper.widget.NotificationVipWorkManager
import app.ad.dialog.VipExemptManager
import sdk.app.ads.callback.AdEventListener
import app.config.SdkConfig
import app.config2.RemoteConfigController
import app.host.HostConfig
import app.ads.ImageLoader
import app.livedata.FlagHolder
import app.livedata.MessageHolder
import app.notify.timer.AppLauncher
import app.wallpaper.EventLogger2
import app.wallpaper.net.WallpaperApi
import lib.util.PreferenceStore
import framework.base.utils.misc.ui.ToastUtils
import java.util.concurrent.TimeUnit

/**
 * key and state both default to 1. After construction, state changes only through setTaskStatus,
 * which gets its value from the stored last_adaapp_state or from MessageHolder messages.
 */
class GarreRelDialog(private val mContext: Context, private var key: Int = 1, private var state: Int = 1) : Dialog(mContext, R.style.GarreRelDialog) {
    /**
     * Copied from the view model in bindViews, which onCreate calls. Before that, every read is
     * null and falls back to empty strings or zero.
     */
    private var garreRelMsg: DownloadGarreRelMsg? = null
    private val settings by lazy {
        PreferenceStore(mContext, "lansatixSettings")
    }
    private var clickListener: ActionListener? = null
    /**
     * When true, onActionClick returns at once, and onExitClick shows the no-exit toast before it
     * still dismisses.
     */
    private var locked = false
    /**
     * Filled by measureImage after layout. It stays 0 until then.
     */
    private var imageWidth = 0
    /**
     * Kept so that onCreate can reinstall a block that was given to setDismissAction before the
     * dialog was created.
     */
    private var pendingDismissBlock: (() -> Unit)? = null

    companion object {
        /**
         * Lives in the companion, so every instance shares it and a new dialog's checkLaunchReturn
         * also sees a launch started by an earlier one. A value of 0 means no launch is pending.
         */
        var lastLaunchTime: Long = 0
    }

    /**
     * Returns the dialog so the call can be chained with construction.
     */
    fun setClickListener(onClickBtListener: ActionListener): GarreRelDialog {
        this.clickListener = onClickBtListener
        return this
    }

    /**
     * onWatchClicked runs just before the watch click dismisses the dialog. onActionClicked gets
     * the state as it was when the action ran.
     */
    interface ActionListener {
        fun onWatchClicked()

        fun onActionClicked(status: Int)
    }

    /**
     * Any message posted to MessageHolder moves the task to state 3 and stores it, whatever the
     * text. A later tryShowAd on a showing dialog then restores state 3 from settings.
     */
    private fun onStateChanged(s: String?) {
        settings.putInt("last_adaapp_state", 3)
        setTaskStatus(3)
    }

    private fun openStoreLink() {
        val url = garreRelMsg?.download_url ?: ""
        val packageName = garreRelMsg?.package_name ?: ""
        AppLauncher.openMarket(mContext, url, packageName)
        sendTrackUrl()
    }

    private fun openDownloadUrl() {
        val url = garreRelMsg?.download_url ?: ""
        val uri = Uri.parse(url)
        AppLauncher.openUri(mContext, uri)
        sendTrackUrl()
    }

    /**
     * A url containing the Play Store prefix goes to AppLauncher.openMarket together with the
     * package name. Any other url, even an empty one, is parsed and opened as a plain uri. Both
     * paths then ping the track url.
     */
    private fun handleDownloadClick() {
        val url = garreRelMsg?.download_url ?: ""
        if (url.contains("https://play.google.com/")) {
            openStoreLink()
        } else {
            openDownloadUrl()
        }
    }

    private fun onExitClick(view: View) {
        // The exit button is visible only in state 3. The dialog dismisses in every case; locked
        // only adds the toast.
        if (locked) ToastUtils.show(mContext.getString(R.string.no_allow_exit_ad_tip), 1)
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onWatchClick(view: View) {
        EventLogger2.logEvent("/home/wallpaper/pop_up/remove_ads/watch")
        clickListener?.onWatchClicked()
        dismiss()
    }

    /**
     * In state 3 this empty handler and ignoreBackClick replace the root and close listeners, so
     * taps outside the content or on close do nothing.
     */
    private fun ignoreCloseClick(view: View) {}

    private fun onBackClick(view: View) {
        dismiss()
    }

    private fun ignoreBackClick(view: View) {}

    /**
     * States 2 and 3 both try to open the installed app, and state 1 starts the download. The
     * listener then gets the state, and events are logged last. Nothing in between changes state,
     * so logging sees the same step as the action. For key 1, logDownloadEvent also emits
     * ADWall_Click.
     */
    private fun onActionClick(view: View) {
        if (locked) return
        if (state == 3) {
            grantReward()
        } else if (state == 2) {
            grantReward()
        } else if (state == 1) {
            handleDownloadClick()
        }
        clickListener?.onActionClicked(state)
        if (state == 3) {
            if (key == 1) {
                logDownloadEvent("open")
                EventLogger2.logEvent("/wallpaper/pop_up/remove_ads/open")
            } else {
                EventLogger2.logEvent("/wallpaper/pop_up/remove_ads2/open")
            }

        } else if (state == 2) {
            if (key == 1) {
                logDownloadEvent("install")
                EventLogger2.logEvent("/wallpaper/pop_up/remove_ads/install")
            } else {
                EventLogger2.logEvent("/wallpaper/pop_up/remove_ads2/install")
            }
        } else if (state == 1) {
            // In state 1 with key 1, only logDownloadEvent runs. There is no separate per-step
            // path event as in states 2 and 3.
            if (key == 1) {
                logDownloadEvent("download")
            } else {
                EventLogger2.logEvent("/wallpaper/pop_up/remove_ads2/download")
            }
        }
    }

    /**
     * No reward is given here. If the package has a launch intent, the method records
     * lastLaunchTime and opens the app, and checkLaunchReturn decides on the reward later. If not,
     * showFallback sends the user to the download url and lastLaunchTime is left unchanged.
     */
    private fun grantReward() {
        val rewardItem = RewardItem()
        rewardItem.icon = garreRelMsg?.icon ?: ""
        rewardItem.download_url = garreRelMsg?.download_url ?: ""
        rewardItem.package_name = garreRelMsg?.package_name ?: ""
        rewardItem.app_version = garreRelMsg?.app_version ?: ""
        rewardItem.version_code = garreRelMsg?.version_code ?: 0
        rewardItem.app_size = garreRelMsg?.app_size ?: 0L
        rewardItem.track_url = garreRelMsg?.track_url ?: ""
        rewardItem.ad_id = (garreRelMsg?.ad_id ?: 0).toString()
        // The intent is only checked for null here; launchApp looks it up again before starting
        // it.
        val intent =
            mContext.packageManager.getLaunchIntentForPackage(garreRelMsg?.package_name ?: "") ?: run {
                showFallback()
                return
            }
        lastLaunchTime = System.currentTimeMillis()
        launchApp()
    }

    /**
     * Clears the stored message and resets the stored state to 1, so the next offer starts at the
     * download step. It stores the exemption start as a millisecond string, updates
     * VipExemptManager, schedules follow-up work, logs success and raises FlagHolder's flag.
     * Dismissing last fires the dismiss listener and its X event.
     */
    private fun onRewardGranted() {
        settings.putString("last_adaapp_package_msg", "")
        settings.putInt("last_adaapp_state", 1)
        settings.putString("lansatix_exempt_ad_key", System.currentTimeMillis().toString())
        // Kotlin resolves VipExemptManager.Companion to the nested class, not the Java static field;
        // a Companion() reaches the same static instance.
        VipExemptManager.Companion().getInstanceOrThrow().setLastTime(System.currentTimeMillis())
        VipExemptManager.Companion().getInstanceOrThrow().updateExemptState()
        scheduleVipWork()
        logResultEvent()
        FlagHolder.INSTANCE.flag.value = true
        dismiss()
    }

    private fun scheduleVipWork() {
        val request =
            OneTimeWorkRequest.Builder(NotificationVipWorkManager::class.java).setInitialDelay(7, TimeUnit.DAYS).build()
        WorkManager.getInstance(mContext).enqueue(request)
    }

    /**
     * The context must be a BaseActivity, because the cast throws otherwise. Nothing happens if
     * that activity is finishing or the message has no download url. The first call shows the
     * dialog, which runs onCreate; a later call on a showing dialog reloads the stored state
     * instead. Both paths then hide the variant view, arm the auto-download timer and report the
     * show.
     */
    fun tryShowAd() {
        if ((mContext as BaseActivity).isFinishing) return
        if (TextUtils.isEmpty(LansatixActivityViewModel.garreRelMsg?.download_url)) return
        if (!isShowing) {
            show()
        } else {
            setTaskStatus(settings.getInt("last_adaapp_state", 1))
        }
        hideVariantView()
        scheduleAutoDownload()
        reportShown()
    }

    private fun hideVariantView() {
        // Only key 1 keeps the watch variant button. findViewById needs the content view, so this
        // runs only after onCreate.
        if (key != 1) {
            findViewById<TextView>(R.id.ad_dialog_variant).visibility = View.GONE
        }

    }

    // Grants the reward once the launched app stayed open longer than the configured time.
    fun checkLaunchReturn() {
        // Nothing happens unless a launch is pending and the state is 3. Example: with
        // exempt_open_ad_app_time set to 10, a check 12000 ms after launch passes (12000 > 10000)
        // and grants the reward, while 8000 ms does not. In both cases lastLaunchTime is reset, so
        // each launch is judged only once.
        if (lastLaunchTime > 0 && state == 3) {
            if (System.currentTimeMillis() - lastLaunchTime > RemoteConfigController.getLong(
                    "exempt_open_ad_app_time"
                ) * 1000
            ) {
                onRewardGranted()
            }
            lastLaunchTime = 0
        }
    }

    /**
     * Used when the promoted package has no launch intent. It toasts, then falls back to the
     * download path, which also pings the track url.
     */
    private fun showFallback() {
        ToastUtils.show(mContext.getString(R.string.exempt_app_not_installed), 1)
        handleDownloadClick()
    }

    private fun launchApp() {
        val launchIntent = mContext.packageManager.getLaunchIntentForPackage(garreRelMsg?.package_name ?: "")
            ?: run {
                showFallback()
                return
            }
        mContext.startActivity(launchIntent)
    }

    /**
     * Runs 300 ms after tryShowAd. It shows a DownloadPromptDialog on top only if the activity is
     * alive and this dialog is still showing. Continue takes the same download path as the action
     * button, Cancel does nothing, and the show event is logged only when the prompt was shown.
     */
    private fun showDelayedPopup() {
        if (!(mContext as BaseActivity).isFinishing) {
            if (!this.isShowing) {
                return
            }
            val dl = DownloadPromptDialog(mContext, garreRelMsg?.title ?: "")
            dl.show()
            dl.setListener(object : DownloadPromptDialog.DownloadPromptListener {
                override fun onContinue() {
                    handleDownloadClick()
                }

                override fun onCancel() {

                }

            })
            EventLogger2.logEventWithType("/wallpaper/pop_up/3s_download", "show_ve")
        }
    }

    /**
     * Acts only in state 1 with the remote switch on. The task is posted on the action button's
     * queue and nothing here removes it on dismiss, so showDelayedPopup checks isShowing again.
     */
    private fun scheduleAutoDownload() {
        if (!RemoteConfigController.getBoolean("exempt_auto_download_switch")) return
        if (state != 1) return
        val target = findViewById<TextView>(R.id.ad_dialog_action)
        target.postDelayed({
            showDelayedPopup()
        }, 300)
    }

    /**
     * Repeating the current status does nothing, so reapplying the stored state on each tryShowAd
     * does not rebuild the views.
     */
    private fun setTaskStatus(status: Int) {
        if (state != status) {
            state = status
            updateButtonText()
        }
    }

    /**
     * Stores the block and installs it as the dismiss listener. The listener runs the block first
     * and then logs the X event for the key, so dismissals after a reward or a watch click also
     * log X.
     */
    fun setDismissAction(block: () -> Unit) {
        pendingDismissBlock = block
        setOnDismissListener {
            block.invoke()
            if (key == 1) {
                EventLogger2.logEvent("/home/wallpaper/pop_up/remove_ads/X")
            } else {
                EventLogger2.logEvent("/wallpaper/pop_up/remove_ads2/X")
            }
        }
    }

    // Pings the track url with the device's android id filled in.
    private fun sendTrackUrl() {
        // Only track urls containing android_id are sent; others are never pinged. The replace
        // puts the id right after each "android_id=", so "...&android_id=&x=1" becomes
        // "...&android_id=abc&x=1" for the id abc.
        if (garreRelMsg != null) {
            if (garreRelMsg?.track_url != null) {
                if (garreRelMsg?.track_url?.contains("android_id") == true) {
                    val text = garreRelMsg?.track_url
                    val rid = Settings.Secure.getString(
                        mContext.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    WallpaperApi.checkUrlReachable((text ?: "").replace("android_id=", "android_id=$rid"))
                }
            }
        }
    }

    /**
     * measuredWidth is 0 before layout, so updateButtonText posts this call to the image view's
     * queue.
     */
    private fun measureImage() {
        imageWidth = findViewById<ImageView>(R.id.ad_dialog_image).measuredWidth
    }

    /**
     * State 3 locks the dialog (no outside or back cancel, exit shown), while states 2 and 1 make
     * it cancellable. State 1 does not hide the variant view here. Any other state leaves the
     * views as they are.
     */
    private fun updateButtonText() {
        if (state == 3) {
            hideVariantView()
            setNonCancelable()
            val text = mContext.getString(com.example.framework_login.R.string.exempt_dialog_open)
            val action = findViewById<TextView>(R.id.ad_dialog_action)
            action.text = text
        } else if (state == 2) {
            hideVariantView()
            setCancelable()
            val text = mContext.getString(com.example.framework_login.R.string.exempt_dialog_install)
            val action = findViewById<TextView>(R.id.ad_dialog_action)
            action.text = text
        } else if (state == 1) {
            setCancelable()
            findViewById<ImageView>(R.id.ad_dialog_image).post { measureImage() }
            val text = mContext.getString(com.example.framework_login.R.string.exempt_dialog_download)
            val action = findViewById<TextView>(R.id.ad_dialog_action)
            action.text = text
        }
    }

    /**
     * This no-argument helper shares its name with Dialog.setCancelable(Boolean) and calls that
     * overload. It then hides exit and routes root and close taps to dismiss.
     */
    private fun setCancelable() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<ImageView>(R.id.ad_dialog_exit).visibility = View.GONE
        findViewById<View>(R.id.ad_dialog_root).setOnClickListener { onBackClick(it) }
        findViewById<ImageView>(R.id.ad_dialog_close).setOnClickListener { onCloseClick(it) }
    }

    /**
     * Blocks outside-touch and back cancellation and shows the exit button, which then becomes the
     * only way to close.
     */
    private fun setNonCancelable() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<ImageView>(R.id.ad_dialog_exit).visibility = View.VISIBLE
        findViewById<View>(R.id.ad_dialog_root).setOnClickListener { ignoreCloseClick(it) }
        findViewById<ImageView>(R.id.ad_dialog_close).setOnClickListener { ignoreBackClick(it) }
    }

    /**
     * Runs after updateButtonText in onCreate, so it leaves the root and close listeners alone.
     * Those are replaced only by later state changes.
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.ad_dialog_exit).setOnClickListener { onExitClick(it) }
        findViewById<TextView>(R.id.ad_dialog_action).setOnClickListener { onActionClick(it) }
        findViewById<TextView>(R.id.ad_dialog_variant).setOnClickListener { onWatchClick(it) }
    }

    /**
     * Icon urls ending in gif are loaded by Glide as animated GIFs, with source data cached on
     * disk. All other icons go through ImageLoader.
     */
    private fun bindViews() {
        garreRelMsg = LansatixActivityViewModel.garreRelMsg
        val url = garreRelMsg?.icon ?: ""
        if (url.endsWith("gif")) {
            val gifView = findViewById<ImageView>(R.id.ad_dialog_icon)
            Glide.with(mContext).asGif().diskCacheStrategy(DiskCacheStrategy.DATA)
                .load(url).into(gifView)
        } else {
            ImageLoader.getInstance().loadImage(mContext, url, findViewById<ImageView>(R.id.ad_dialog_icon))
        }

        findViewById<TextView>(R.id.ad_dialog_title).text = garreRelMsg?.title ?: ""
        findViewById<TextView>(R.id.ad_dialog_content1).text =
            mContext.getString(R.string.exempt_dialog_desc1, VipExemptManager.getVipDays())
        findViewById<TextView>(R.id.ad_dialog_vip_days).text =
            mContext.getString(R.string.exempt_dialog_watch, VipExemptManager.getVipDays())
        // Shows the same exempt_open_ad_app_time seconds that checkLaunchReturn uses as its
        // threshold.
        findViewById<TextView>(R.id.ad_dialog_content2).text =
            mContext.getString(
                R.string.exempt_dialog_desc2,
                RemoteConfigController.getLong("exempt_open_ad_app_time")
            )
        hideVariantView()
        val sdkBean = JiLiSDKBean()

        try {
            sdkBean.download_url = garreRelMsg?.download_url
            sdkBean.package_name = garreRelMsg?.package_name
            sdkBean.app_version = garreRelMsg?.app_version
            sdkBean.version_code = (garreRelMsg?.version_code ?: "").toString()
            sdkBean.app_size = garreRelMsg?.app_size
            sdkBean.secret_key = garreRelMsg?.secret_key
            sdkBean.ad_id = garreRelMsg?.ad_id
            sdkBean.pid = HostConfig.getAppCode()
            sdkBean.amp_app_id = garreRelMsg?.amp_app_id
            sdkBean.track_url = arrayListOf(garreRelMsg?.track_url ?: "")
            sdkBean.imp_track_urls = ArrayList()
            // Non-empty strings are parsed as a JSON array of strings. A parse failure drops into
            // the empty catch, which keeps the fields already set.
            if (garreRelMsg?.imp_track_urls != null && garreRelMsg?.imp_track_urls?.length!! > 0) {
                sdkBean.imp_track_urls =
                    Gson().fromJson(garreRelMsg?.imp_track_urls, object : TypeToken<ArrayList<String>>() {}.type)
            }
            sdkBean.click_track_urls = ArrayList()
            if (garreRelMsg?.click_track_urls != null && garreRelMsg?.click_track_urls?.length!! > 0) {
                sdkBean.click_track_urls =
                    Gson().fromJson(garreRelMsg?.click_track_urls, object : TypeToken<ArrayList<String>>() {}.type)
            }
        } catch (e: Exception) {
        }
        val textContent = Gson().toJson(sdkBean)
    }

    //region: Event logging
    private fun logClickEvent() {
        // task_status and trig both follow state; for example, state 2 gives "go" and "-2". w_rid
        // is an MD5 of "w_rid", the message id and the current time, so every call gets a new
        // value. The same map goes to EventLogger2 and, when SdkConfig returns one, to the ad
        // provider.
        val map = LinkedHashMap<String, String>()
        map["ad_id"] = (garreRelMsg?.ad_id)?.toString() ?: ""
        map["page"] = ""
        map["area"] = "item"
        map["task_type"] = "cpi_task"
        map["task_status"] = when (state) {
            3 -> "open"
            2 -> "go"
            1 -> "get"
            else -> ""
        }
        map["dispatch_status"] = "network"
        map["portal"] = "wallivedown"
        map["pkg_name"] = garreRelMsg?.package_name ?: ""
        map["tm"] = System.currentTimeMillis().toString()
        map["pid"] = HostConfig.getAppCode()
        map["w_rid"] = MD5Utils.str2md5("w_rid" + ((garreRelMsg?.id)?.toString() ?: "") + System.currentTimeMillis())
        map["amp_app_id"] = (garreRelMsg?.amp_app_id)?.toString() ?: ""
        map["duration"] = ""
        map["trig"] = when (state) {
            3 -> "-3"
            2 -> "-2"
            1 -> "2"
            else -> ""
        }
        EventLogger2.logEventWithMapNoType("ADWall_Click", map)
        val provider: AdEventListener? = SdkConfig.getAdProvider()
        provider?.onEvent(mContext, "ADWall_Click", map)
    }

    private fun logShowEvent() {
        // Has the same fields as the click payload except duration and trig. Missing values become
        // empty strings.
        val map = LinkedHashMap<String, String>()
        map["ad_id"] = (garreRelMsg?.ad_id)?.toString() ?: ""
        map["page"] = ""
        map["area"] = "item"
        map["task_type"] = "cpi_task"
        map["task_status"] = when (state) {
            3 -> "open"
            2 -> "go"
            1 -> "get"
            else -> ""
        }
        map["dispatch_status"] = "network"
        map["portal"] = "wallivedown"
        map["pkg_name"] = garreRelMsg?.package_name ?: ""
        map["tm"] = System.currentTimeMillis().toString()
        map["pid"] = HostConfig.getAppCode()
        map["w_rid"] = MD5Utils.str2md5("w_rid" + ((garreRelMsg?.id)?.toString() ?: "") + System.currentTimeMillis())
        map["amp_app_id"] = (garreRelMsg?.amp_app_id)?.toString() ?: ""
        EventLogger2.logEventWithMapNoType("ADWall_Show", map)
        val provider: AdEventListener? = SdkConfig.getAdProvider()
        provider?.onEvent(mContext, "ADWall_Show", map)
    }

    private fun logDownloadEvent(status: String) {
        // Always logs under the remove_ads/download path; status_name holds the actual step.
        // Missing fields become "nothing" here instead of empty strings. It chains into
        // logClickEvent, so each key-1 action click sends two events.
        val map = LinkedHashMap<String, String>()
        map["pkg_name"] = garreRelMsg?.package_name ?: "nothing"
        map["task_type_id"] = (garreRelMsg?.type)?.toString() ?: "nothing"
        map["task_id"] = (garreRelMsg?.id)?.toString() ?: "nothing"
        map["pid"] = HostConfig.getAppCode()
        map["status_name"] = status
        EventLogger2.logEventWithMap("/home/wallpaper/pop_up/remove_ads/download", map)
        logClickEvent()
    }

    private fun logProcessEvent() {
        // process names the current step, and any other state leaves it out. The call chains into
        // logShowEvent, giving two events per key-1 show.
        val map = LinkedHashMap<String, String>()
        map["pkg_name"] = garreRelMsg?.package_name ?: "nothing"
        map["task_type_id"] = (garreRelMsg?.type)?.toString() ?: "nothing"
        map["task_id"] = (garreRelMsg?.id)?.toString() ?: "nothing"
        map["pid"] = HostConfig.getAppCode()
        if (state == 3) {
            map["process"] = "open"
        } else if (state == 2) {
            map["process"] = "install"
        } else if (state == 1) {
            map["process"] = "download"
        }
        EventLogger2.logEventWithMapAndType("/home/wallpaper/pop_up/remove_ads", map, "show_ve")
        logShowEvent()
    }

    private fun logResultEvent() {
        // Called only from onRewardGranted; result is always "success".
        val map = LinkedHashMap<String, String>()
        map["pkg_name"] = garreRelMsg?.package_name ?: "nothing"
        map["task_type_id"] = (garreRelMsg?.type)?.toString() ?: "nothing"
        map["task_id"] = (garreRelMsg?.id)?.toString() ?: "nothing"
        map["pid"] = HostConfig.getAppCode()
        map["result"] = "success"
        if (key == 1) {
            EventLogger2.logEventWithMapAndType("/home/wallpaper/pop_up/remove_ads/get", map, "result_content")
        } else {
            EventLogger2.logEventWithMapAndType("/home/wallpaper/pop_up/remove_ads2/get", map, "result_content")
        }
    }

    private fun reportShown() {
        // Key 1 sends the combined process and ADWall_Show events. Other keys log one per-step
        // path with the show_ve type.
        if (state == 3) {
            if (key == 1) {
                logProcessEvent()
            } else {
                EventLogger2.logEventWithType("/wallpaper/pop_up/remove_ads2/open", "show_ve")
            }
        } else if (state == 2) {
            if (key == 1) {
                logProcessEvent()
            } else {
                EventLogger2.logEventWithType("/wallpaper/pop_up/remove_ads2/install", "show_ve")
            }
        } else if (state == 1) {
            if (key == 1) {
                logProcessEvent()
            } else {
                EventLogger2.logEventWithType("/wallpaper/pop_up/remove_ads2/download", "show_ve")
            }
        }
    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the content view comes before any findViewById. bindViews fills
        // garreRelMsg before updateButtonText, and listeners are bound after the state-specific
        // ones.
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(mContext).inflate(R.layout.wallpaper_exempt_ad_dialog, null, false)
        setContentView(view)
        // layoutParams exists only after setContentView; this stretches the content to the full
        // screen width.
        view.layoutParams.width = mContext.resources.displayMetrics.widthPixels
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.exempt_dialog_style)
        setCancelable()
        bindViews()
        updateButtonText()
        bindClickListeners()
        // The observer is tied to the activity's lifecycle. Each new dialog's onCreate adds its
        // own observer.
        MessageHolder.INSTANCE.message.observe(mContext as BaseActivity) { onStateChanged(it) }
        // A Dialog keeps one dismiss listener. This sets it again with the block a caller gave
        // setDismissAction before the first show (or an empty one); a later call replaces it, and
        // each call still logs the close event after its block runs.
        setDismissAction(pendingDismissBlock ?: {})
    }
}
