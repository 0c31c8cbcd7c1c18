/*
 * Backs the main screen by combining remote config with a private "lansatixSettings" preference
 * store to set daily quotas, such as random-wallpaper dialogs, auto exemption and ad view limits.
 * Tab labels and random wallpapers are fetched on background threads and handed to the activity
 * through LiveData, and the tab views the caller passes in are restyled here. State is split
 * between instance fields (quota counters, touch start point) and companion fields (garreRelMsg,
 * lastDADPackageNameExempt, instance) that other code can read without holding the view model. The
 * exempt ad message comes from the network in requestExemptMsg, is cached as JSON, and is restored
 * at construction. judgeWallpaperDialog should run before checkWallpaperDelayShow, so that the
 * count and delay come from config rather than the field defaults.
 */
package com.telvolor.wallpaper.ui.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.example.framework_login.account.AccountHelper
import com.example.framework_login.me.autotask.DownloadGarreRelMsg
import com.example.framework_login.me.autotask.DownloadExemptData
import com.example.framework_login.net.APICallback
import com.example.framework_login.net.APIError
import com.example.framework_login.net.APIHelper
import com.example.framework_login.net.CommonApiService
import com.example.framework_login.net.CommonRemoteProvider
import com.example.framework_login.net.ResponseData
import com.example.framework_login.utils.MD5Utils
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.telvolor.wallpaper.R
import com.telvolor.wallpaper.adapter.LansatixPagerAdapter
import com.telvolor.wallpaper.ui.LansatixActivity
import com.telvolor.wallpaper.widget.NotificationPushMoneyWorkManager

import app.config.SdkConfig
import lib.util.PreferenceStore
import framework.base.utils.env.thread.ThreadUtil
import app.ad.dialog.VipExemptManager
import app.host.HostConfig
import app.config2.RemoteConfigController
import app.notify.timer.countDownCoroutines
import app.wallpaper.net.WallpaperApi
import app.livedata.FlagHolder
import app.wallpaper.EventLogger2
import app.garrerel.dialog.MessageDialog

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retrofit2.Response

/**
 * appl is the Application context; it is used for the preference stores, WorkManager and string
 * resources, so no Activity is held.
 */
class LansatixActivityViewModel(val appl:Application) : AndroidViewModel(appl) {

    /**
     * Touch-down coordinates in pixels, used by dispatchTouchEvent to compare horizontal with
     * vertical travel; reset to 0 on up or cancel.
     */
    private var mStartX = 0
    private var mStartY = 0
    /**
     * Remaining random-wallpaper dialogs for today; the default of 5 holds only until
     * judgeWallpaperDialog loads the config or stored value, and requestWallpaperDialog decrements
     * it.
     */
    var monthDayTimesKey:Int =5
    /**
     * Delay in milliseconds before checkWallpaperDelayShow requests a dialog: 5*60*1000 = 300000
     * ms, which judgeWallpaperDialog replaces with the config value.
     */
    private var wallpaperDialogPeriod:Long = 5*60*1000

    /**
     * Declared before the init block, and Kotlin runs initializers in declaration order, so the
     * store already exists when initExemptPackageMsg reads it; moving the init block above this
     * line would leave it uninitialized.
     */
    private val settings = PreferenceStore(appl,"lansatixSettings")
    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var versionName:String
    /**
     * Set to true just before the app sends the user to the system notification settings, so the
     * caller can tell that the user is coming back from there; nothing in this class resets it.
     */
    var isToSetNotification = false
    /**
     * Today's remaining auto-exempt count, loaded by judgeAutoExempt and decremented and persisted
     * by setAutoExemptTimes.
     */
    var exemptDayTimes:Int = 0
    /**
     * Holds the last "exempt_auto_day_period" config value read by judgeAutoExempt.
     */
    var exemptAutoPeriod:Long = 0
    init {
        //初始化免审包名
        initExemptPackageMsg()
        // Publishes this view model through the companion getInstance; a newer view model replaces
        // the reference.
        instance = this
    }

    override fun onCleared() {
        // Identity check so that clearing an older view model does not null out a newer one that
        // registered after it.
        if (instance === this) {
            instance = null
        }
        super.onCleared()
    }

    /**
     * Created on first use, which happens only when setPushMoneyJump enqueues work.
     */
    private val workManager by lazy {
        WorkManager.getInstance(appl)
    }

    /**
     * Receives the raw label-list response from getTabData through postValue, because it is
     * written from a worker thread.
     */
    val tabLivedata = MutableLiveData<String>()
    /**
     * Receives the raw random-wallpaper response; empty responses are never posted, so observers
     * get no signal when a fetch fails.
     */
    val randomWallpaperLivedata = MutableLiveData<String>()
    val scrollStateLiveData = MutableLiveData<Int>()
    val scrollingLiveData = MutableLiveData<Int>()
    val userLoginLiveData = MutableLiveData<Boolean>()
    val vipSurplusLiveData = MutableLiveData<String>()  //vip剩余时间
    /**
     * Set to true when the exempt request returns a non-empty task list, whether or not any task
     * had a download URL.
     */
    val vipRequestLiveData = MutableLiveData<Boolean>()
    //vip免审请求状态 true表示请求成功

    /**
     * 日志处理
     */
    private fun collectAdMsg(startTime:Long,success:Boolean,errorMessage:String=""){
        // Builds one "ADWall_Startload" event and sends the same map to EventLogger2 and, if
        // present, to the SDK ad provider; duration is end minus start, e.g. started at 1000 and
        // ended at 1450 gives "450".
        val endTime = System.currentTimeMillis()
        val params = mutableMapOf<String?, String?>()
        // w_rid is the MD5 of the API host, the gateway path and the end time in milliseconds, so
        // it changes on every call.
        val w_rid = MD5Utils.str2md5(HostConfig.getApiHost()+"/gateway/api"+endTime)
        params["w_rid"] = w_rid
        params["sts"] = if(success)"1" else "0"
        params["st"] = ""+startTime
        params["et"] = ""+endTime
        params["duration"] = ""+(endTime-startTime)
        params["error_message"] = errorMessage
        // Each message field falls back to an empty string while no exempt message has been
        // stored.
        params["amp_app_id"] = garreRelMsg?.id?.toString() ?: ""
        params["portal"] = "wallivedown"
        params["ad_id"] = garreRelMsg?.ad_id?.toString() ?: ""
        params["pkg_name"] = garreRelMsg?.package_name ?: ""
        params["pid"] = HostConfig.getAppCode()
        EventLogger2.logEventWithMapNoType("ADWall_Startload",params)
        //第三方
        SdkConfig.getAdProvider()?.onEvent(appl,"ADWall_Startload",params)
    }

    /**
     * 推送赚钱弹框
     */
    fun setPushMoneyJump(){
        // Interval in hours from remote config; 0 or a negative value turns the whole feature off.
        val push_money_hour =
            RemoteConfigController.getLong("lansatix_push_money")
        if(push_money_hour>0){
            //将当前小时记录到本地；距上次记录的间隔达到配置的小时数才触发work
            val settings = PreferenceStore(appl)
            val pushHour = settings.getInt("notification_money_hour",-1)
            val curTime = Date().hours
            // Wraps past midnight: if the last recorded hour was 22 and it is now 3, curHour
            // becomes 27 and the gap is 27-22 = 5; with no record, pushHour is -1 and the gap is
            // the current hour plus 1.
            val curHour = if(curTime < pushHour) curTime + 24 else curTime
            // With a configured 4 hours, a record at 22 and the time now 3, the gap of 5 passes,
            // so the work is scheduled and 27 % 24 = 3 is stored.
            if(curHour-pushHour>=push_money_hour){
                // Saved as a clock hour (0-23), so the next check's wrap works again.
                settings.putInt("notification_money_hour",curHour % 24)
                val period = push_money_hour
                // The repeat period equals the configured hours, and the first run comes two
                // minutes after enqueueing.
                val notificationWork = PeriodicWorkRequestBuilder<NotificationPushMoneyWorkManager>(period, TimeUnit.HOURS)
                    .setInitialDelay(2, TimeUnit.MINUTES)
                    .addTag("push_money_tag")
                    .build()
                // REPLACE cancels any existing "push_money" work and restarts the schedule with
                // this request.
                workManager.enqueueUniquePeriodicWork(
                    "push_money",ExistingPeriodicWorkPolicy.REPLACE,notificationWork)
            }
        }

    }

    /**
     * 赚钱tab游戏位处理
     */
    fun checkShowGames(ivCenterRedLine:ImageView?,tvGameTab:TextView?){
        // The config flag shows or hides both views together; null views are skipped, and the show
        // event is logged only when the views become visible.
        val useGide =
            RemoteConfigController.getBoolean("lansatix_game_tab_control")
        if(useGide){
            ivCenterRedLine?.visibility = View.VISIBLE
            tvGameTab?.visibility = View.VISIBLE
            EventLogger2.logEvent("/Home/Game", "show_ve")
        }else{
            ivCenterRedLine?.visibility = View.GONE
            tvGameTab?.visibility = View.GONE
        }
    }

    /**
     * 请求vip免审广告信息
     */
    fun requestExemptMsg(){
        // Already exempt, so no ad message is needed and nothing is logged.
        if(VipExemptManager.isExempt()) return
        // Start time passed to collectAdMsg so that both outcomes report a duration.
        val startTime = System.currentTimeMillis()
        CommonRemoteProvider.getDownloadGarreRelMsg(HostConfig.getAppCode(),object: APICallback<DownloadExemptData>(){
            override fun success(data: DownloadExemptData?, response: Response<ResponseData<DownloadExemptData>>?) {
                val params = mutableMapOf<String?, String?>()
                // A null body, null task list or empty list counts as failure and leaves the
                // stored garreRelMsg untouched.
                if(data==null || data.tasks == null || data.tasks.size<=0){
                    params["result"] = "failure"
                    EventLogger2.logEventWithMapAndType("/home/wallpaper/pop_up/remove_ads", params, "result_content")
                    collectAdMsg(startTime,false,"tasks is empty")
                    return
                }else{
                    //保存第一个带下载地址的免审广告信息
                    for (index in 0 until data.tasks.size){
                        val task =data.tasks[index]
                        // The first task with a non-empty download_url wins; it goes into the
                        // companion fields and is saved as JSON so initExemptPackageMsg can
                        // restore it on the next construction.
                        if(!TextUtils.isEmpty(task.download_url)){
                            garreRelMsg = task
                            lastDADPackageNameExempt = task.package_name
                            settings.putString("last_adaapp_package_msg", Gson().toJson(task))
                            break
                        }
                    }
                    // Uses setValue, so this callback must run on the main thread, as LiveData
                    // requires.
                    vipRequestLiveData.value = true
                    params["result"] = "success"
                    EventLogger2.logEventWithMapAndType("/home/wallpaper/pop_up/remove_ads", params, "result_content")
                    collectAdMsg(startTime,true)
                }
            }

            // A failure logs the same event as an empty list, with the error text, or "request
            // error" when the error or its message is null.
            override fun failure(e: APIError?) {
                val params = mutableMapOf<String?, String?>()
                params["result"] = "failure"
                EventLogger2.logEventWithMapAndType("/home/wallpaper/pop_up/remove_ads", params, "result_content")
                val errorMessage = e?.errorMessage ?: "request error"
                collectAdMsg(startTime,false,errorMessage)
            }
        })
    }

    /**
     * 预加载vip免审广告
     */
    fun preLoadExempt(){
        // The manager is enabled before the settings store is handed to it.
        VipExemptManager.setEnabled(true)
        // The exempt manager is given this class's "lansatixSettings" store.
        VipExemptManager.Companion().getInstanceOrThrow().applySettings(settings)
    }

    /**
     * 检查弹窗
     */
    fun checkWallpaperDelayShow(){
        // The count is checked only when the job is scheduled; the job runs in viewModelScope, so
        // it is cancelled if the view model is cleared before the delay ends.
        if(monthDayTimesKey>0){
            viewModelScope.launch {
                delay(wallpaperDialogPeriod)
               requestWallpaperDialog()
            }
        }
    }

    /**
     * 每天最多展示远程配置的次数
     */
    fun judgeWallpaperDialog(){
        // The day key is month-day, with Calendar.MONTH being zero-based and raised by one, e.g.
        // March 7 gives "3-7".
        val calendarKey = settings.getString("month_day_key","")
        val calendar = Calendar.getInstance()
        val curCalendarKey = ""+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)
        // Config is read on every call; on a new day it becomes the count, and on the same day it
        // only serves as the default for the stored remainder.
        monthDayTimesKey = RemoteConfigController.getLong("wallpaper_ad_wallpaper_dialog_times").toInt()
        wallpaperDialogPeriod = RemoteConfigController.getLong("wallpaper_ad_wallpaper_dialog_period")
        if(curCalendarKey == calendarKey){
            monthDayTimesKey = settings.getInt("month_day_times_key",monthDayTimesKey)
        }else{
            //记录当天日期
            settings.putString("month_day_key",curCalendarKey)
        }
        // Example: with a config of 3 on a new day, the count starts at 3 and this request stores
        // 2; a later call the same day reads 2 and leaves 1.
        if(monthDayTimesKey>0){
            requestWallpaperDialog()
        }
    }

    /**
     * 扣减当天剩余次数并请求一张随机壁纸
     */
    private fun requestWallpaperDialog(){
        // The count is decremented and persisted before the fetch, so a fetch that fails still
        // uses up one dialog.
        monthDayTimesKey --
        settings.putInt("month_day_times_key", monthDayTimesKey)
        // Config gives the label id, which getRandomWallpaper passes to the API as a string.
        val tabName =
            RemoteConfigController.getLong("lansatix_ad_wallpaper_dialog_tabname")
        getRandomWallpaper(tabName)
    }


    /**
     * 获取一张随机壁纸
     */
    fun getRandomWallpaper(tabName:Long){
        // The fetch runs on a ThreadUtil thread, and postValue hands the result to the main
        // thread.
        ThreadUtil.execute {
            val resStr = WallpaperApi.fetchRandomByLabel(tabName.toString())
            if(resStr.isNotEmpty()){
                randomWallpaperLivedata.postValue(resStr)
            }
        }
    }

    /**
     * 设置底部tab的被选中的状态
     * tab 当前选中的tab index
     * previousTab 上一次点击的tab index
     */
    @SuppressLint("Recycle")
    fun setBottomTabTextColor(
        tab: Int,
        previousTab: Int,
        tvBtWallpaper: TextView,
        ivBtWallpaper: ImageView,
        tvBtScoreWall: TextView,
        tvBtGames: TextView,
        ivGames: ImageView,
        tvBtMe: TextView,
        ivBtMe: ImageView,
        tabSelectTextColor: Int,
        tabUnselectTextColor: Int,
        unScoreTabTextColor: Int,
        tabSelectGamesTextColor: Int
    ) {
        // Tabs are 0 wallpaper, 1 score, 2 games and 3 me; only the views affected by the move are
        // restyled, and what is reset depends on whether previousTab is in {1,2} or {0,3}, so
        // moving from 3 to 0 changes only the wallpaper and me views.
        when (tab) {
            0 -> {
                //壁纸tab被选中
                tvBtWallpaper.setTextColor(tabSelectTextColor)
                tvBtWallpaper.setAlpha(1f)
                ivBtWallpaper.setImageResource(R.drawable.walcom_ic_main_bt_wallpaper_selected)
                ivBtWallpaper.setAlpha(1f)
                tvBtMe.setAlpha(0.5f)
                ivBtMe.setAlpha(0.5f)
                // When leaving score or games, their texts return to the select color at half
                // alpha and the games and me icons return to their unselected images.
                if (previousTab == 1 || previousTab == 2) {
                    tvBtScoreWall.setTextColor(tabSelectTextColor)
                    tvBtScoreWall.setAlpha(0.5f)
                    tvBtGames.setTextColor(tabSelectTextColor)
                    tvBtGames.setAlpha(0.5f)
                    tvBtMe.setTextColor(tabSelectTextColor)
                    ivGames.setImageResource(R.drawable.walcom_ic_main_bt_games_unselected)
                    ivGames.setAlpha(1f)
                    ivBtMe.setImageResource(R.drawable.walcom_ic_main_bt_mine_unselected)
                }
            }
            1 -> {
                //赚钱tab被选中
                tvBtScoreWall.setTextColor(unScoreTabTextColor)
                tvBtScoreWall.setAlpha(1f)
                tvBtGames.setTextColor(tabUnselectTextColor)
                tvBtGames.setAlpha(1f)
                ivGames.setImageResource(R.drawable.walcom_ic_main_bt_games_need_light)
                ivGames.setAlpha(1f)

                // When coming from wallpaper or me, those views go back to full alpha with the
                // unselected color and icons, because only the score group is highlighted now.
                if (previousTab == 0 || previousTab == 3) {
                    tvBtWallpaper.setTextColor(tabUnselectTextColor)
                    tvBtWallpaper.setAlpha(1f)

                    tvBtMe.setTextColor(tabUnselectTextColor)
                    tvBtMe.setAlpha(1f)
                    ivBtWallpaper.setImageResource(R.drawable.walcom_ic_main_bt_wallpaper_unselected)
                    ivBtWallpaper.setAlpha(1f)
                    ivBtMe.setImageResource(R.drawable.walcom_ic_main_bt_mine_no_conner_unselected)
                    ivBtMe.setAlpha(1f)
                }
            }
            3 -> {
                //我的tab被选中
                tvBtMe.setAlpha(1f)
                ivBtMe.setAlpha(1f)
                tvBtWallpaper.setAlpha(0.5f)
                ivBtWallpaper.setAlpha(0.5f)
                // The wallpaper icon switches to a dim mipmap while the me tab is active.
                ivBtWallpaper.setImageResource(R.mipmap.walcom_ic_main_bt_wallpaper_dim)

                if (previousTab == 1 || previousTab == 2) {
                    tvBtWallpaper.setTextColor(tabSelectTextColor)
                    tvBtScoreWall.setTextColor(tabSelectTextColor)
                    tvBtScoreWall.setAlpha(0.5f)
                    tvBtGames.setTextColor(tabSelectTextColor)
                    tvBtGames.setAlpha(0.5f)
                    tvBtMe.setTextColor(tabSelectTextColor)
                    ivGames.setImageResource(R.drawable.walcom_ic_main_bt_games_unselected)
                    ivGames.setAlpha(1f)
                    ivBtMe.setImageResource(R.drawable.walcom_ic_main_bt_mine_selected)
                }
            }
            2 -> {
                //游戏tab被选中
                tvBtGames.setTextColor(tabSelectGamesTextColor)
                tvBtGames.setAlpha(1f)
                ivGames.setImageResource(R.drawable.walcom_ic_main_bt_games_light)
                ivGames.setAlpha(1f)

                // The score text is dimmed whatever the previous tab was, because the games text
                // takes the highlight.
                tvBtScoreWall.setAlpha(0.5f)
                if (previousTab == 0 || previousTab == 3) {
                    tvBtWallpaper.setTextColor(tabUnselectTextColor)
                    tvBtWallpaper.setAlpha(1f)
                    tvBtScoreWall.setTextColor(unScoreTabTextColor)
                    tvBtMe.setTextColor(tabUnselectTextColor)
                    tvBtMe.setAlpha(1f)
                    ivBtWallpaper.setImageResource(R.drawable.walcom_ic_main_bt_wallpaper_unselected)
                    ivBtWallpaper.setAlpha(1f)
                    ivBtMe.setImageResource(R.drawable.walcom_ic_main_bt_mine_no_conner_unselected)
                    ivBtMe.setAlpha(1f)
                }
            }
        }
    }

    /**
     * 根据tab id显示fragment
     * 并上报页面展示事件
     */
    fun setBottomTabShow(
        tab: Int,
        previousTab: Int,
        flScore: FrameLayout,
        flGames: FrameLayout,
        flMine: FrameLayout,
        checkReloadMoney: () -> Unit
    ) {
        // Each branch hides only the container belonging to previousTab; tab 0 has no container
        // here, and any other tab value changes nothing.
        when (tab) {
            0 -> {
                //壁纸tab被选中，把上一个显示的fragment隐藏
                when (previousTab) {
                    1 -> {
                        flScore.visibility = View.GONE
                        // Leaving tab 1 logs a page_out event, which pairs with the page_in logged
                        // when tab 1 is shown.
                        EventLogger2.logEvent("/H5/Money", "page_out")
                    }
                    2 -> {
                        flGames.visibility = View.GONE
                    }
                    3 -> {
                        flMine.visibility = View.GONE
                    }
                }
            }
            1 -> {
                //赚钱tab被选中，展示赚钱fragment，把上一个显示的fragment隐藏，上报显示统计
                checkReloadMoney()
                flScore.visibility = View.VISIBLE
                when (previousTab) {
                    2 -> {
                        flGames.visibility = View.GONE
                    }
                    3 -> {
                        flMine.visibility = View.GONE
                    }
                }
                EventLogger2.logEvent("/H5/Money", "page_in")
            }
            3 -> {
                //我的tab被选中，展示我的fragment，把上一个显示的fragment隐藏
                flMine.visibility = View.VISIBLE
                when (previousTab) {
                    1 -> {
                        flScore.visibility = View.GONE
                        EventLogger2.logEvent("/H5/Money", "page_out")
                    }
                    2 -> {
                        flGames.visibility = View.GONE
                    }
                }
            }
            2 -> {
                //游戏tab被选中，展示游戏fragment，把上一个显示的fragment隐藏，上报显示统计
                flGames.visibility = View.VISIBLE
                when (previousTab) {
                    1 -> {
                        flScore.visibility = View.GONE
                        EventLogger2.logEvent("/H5/Money", "page_out")
                    }
                    3 -> {
                        flMine.visibility = View.GONE
                    }
                }
                EventLogger2.logEventWithDefaults("/Home/Game")
            }
        }
    }


    /**
     * 当天已有记录时取本地剩余的免审次数，否则取远程配置的次数
     */
    fun judgeAutoExempt():Int{
        // Date().date is the day of the month (1-31); if the stored day matches today, the stored
        // remainder is used (defaulting to 3), e.g. stored day 12, today 12, stored 1 returns 1;
        // otherwise the config count is used.
        exemptDayTimes = if(settings.getInt(AUTO_EXEMPT_DAY_KEY,0) == Date().date){
            settings.getInt(AUTO_EXEMPT_DAY_TIMES_KEY,3)
        }else{
            RemoteConfigController.getInt("exempt_auto_day_times")
        }

        val period = RemoteConfigController.getLong("exempt_auto_day_period")
        exemptAutoPeriod = period
        return exemptDayTimes
    }

    /**
     * 记录当天剩余的自动免审次数
     */
    fun setAutoExemptTimes(){
        // Persisting the remainder together with today's day lets a later judgeAutoExempt call on
        // the same day read it; judgeAutoExempt should run first so exemptDayTimes holds today's
        // count.
        exemptDayTimes--
        settings.putInt(AUTO_EXEMPT_DAY_TIMES_KEY,exemptDayTimes)
        settings.putInt(AUTO_EXEMPT_DAY_KEY,Date().date)
    }

    /**
     * 竖向滑动距离大于横向时禁用 ViewPager2 的滑动，
     * 抬起或取消时恢复。
     */
     fun dispatchTouchEvent(ev: MotionEvent?,vpContentLansatix:ViewPager2) {
        // A null event matches no branch and is ignored.
        when (ev?.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = ev.x.toInt()
                mStartY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                if (vpContentLansatix.isUserInputEnabled()) {
                    val x = ev.x.toInt()
                    val y = ev.y.toInt()
                    // Example: down at (100,100) and move to (110,140), so |10| < |40| and paging
                    // is disabled; equal distances leave it on, and once it is off the check is
                    // skipped until up or cancel.
                    if (abs(x - mStartX) < abs(y - mStartY)) {
                        vpContentLansatix.setUserInputEnabled(false)
                        return
                    }
                }
            }
            // Up or cancel always turns paging back on, so a disabled pager cannot stay stuck
            // after a gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mStartX = 0
                mStartY = 0
                vpContentLansatix.setUserInputEnabled(true)
            }
        }
    }

    /**
     * 初始化tab指示
     * 切换tab的时候 更新选中的tab样式
     */
    fun initTabAndViewPager(
        vpContentLansatix:ViewPager2,
        mPagerAdapter: LansatixPagerAdapter,
        tbTopLansatix: TabLayout,
        mTabTitleList:List<String>,
        tabSelectTextStartColor: Int,
        tabSelectTextMiddleColor: Int,
        tabSelectTextEndColor: Int,
        lansatix_main_tab_text_color: Int
    ) {
        // OFFSCREEN_PAGE_LIMIT_DEFAULT leaves page retention to the RecyclerView's own caching.
        vpContentLansatix.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT)
        vpContentLansatix.setAdapter(mPagerAdapter)
        //切换tab时更新文字样式
        tbTopLansatix.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Every tab must have a TextView custom view; a null or other view makes the cast
                // throw.
                setTextViewStyles(tab?.customView as TextView, intArrayOf(tabSelectTextStartColor, tabSelectTextMiddleColor, tabSelectTextEndColor))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Three equal colors make setTextViewStyles treat the tab as plain: not bold and
                // 14sp.
                setTextViewStyles(tab?.customView as TextView, intArrayOf(lansatix_main_tab_text_color, lansatix_main_tab_text_color, lansatix_main_tab_text_color))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                setTextViewStyles(tab?.customView as TextView, intArrayOf(tabSelectTextStartColor, tabSelectTextMiddleColor, tabSelectTextEndColor))
            }
        })
        //页面切换时上报展示事件
        vpContentLansatix.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageSelected(position: Int) {
                // The position indexes the title list, so the list needs at least as many entries
                // as the adapter has pages.
                val labelString = mTabTitleList[position]
                EventLogger2.logEventWithDefaults("/Home/Wallpaper/"+labelString)
                EventLogger2.logEvent("/Home/Wallpaper/"+labelString, "show_ve")
            }
        })
    }

    /**
     * 在子线程获取tab数据
     */
    fun getTabData() {
        ThreadUtil.execute {
            //获取tab数据
            val resStr = WallpaperApi.fetchLabelList()
            // An empty response is dropped, so tabLivedata keeps its previous value.
            if (resStr.isNotEmpty()) {
                tabLivedata.postValue(resStr)
            }
        }
    }

    private fun setTabTextView(it: TextView, startColor: String, endColor: String) {
        // The gradient runs horizontally over textSize times the character count, e.g. 42px by 4
        // characters gives 168px; Color.parseColor throws on a malformed color string.
        val shader = LinearGradient(
            0F,
            0F,
            it.paint.textSize * it.text.length,
            0F,
            Color.parseColor(startColor),
            Color.parseColor(endColor),
            Shader.TileMode.CLAMP
        )
        // Different start and end colors mark the highlighted state, which uses 16 instead of 14.
        it.setTextSize(
            EventLogger2.spToPx(if (startColor != endColor) 16 else 14)
        )
        it.paint.setShader(shader)
        // Only the larger highlighted size needs a new layout; invalidate always runs so the new
        // shader is drawn.
        if(startColor != endColor){
            it.requestLayout()
        }
        it.invalidate()
    }

    /**
     * Configures the caller's TextView in place and returns that same instance; the 14sp size in
     * pixels matches the unselected size used by setTextViewStyles.
     */
    fun createTabView(text: String, textView: TextView, color: Int): TextView {
        textView.text = text
        textView.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        textView.gravity = Gravity.CENTER
        textView.paint.isFakeBoldText = false
        textView.setTextColor(color)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, EventLogger2.spToPx(14).toFloat())
        return textView
    }

    /**
     * Needs exactly three colors, because LinearGradient requires the colors and positions arrays
     * to be the same length; different first and second colors mean selected, which gives fake
     * bold and 16sp.
     */
    fun setTextViewStyles(view: View?, colors: IntArray) {
        val textView = view as TextView
        val positions = floatArrayOf(0f, 0.5f, 1.0f)
        textView.paint.isFakeBoldText = colors[0] != colors[1]
        val textSize = textView.paint.textSize
        // Width estimate, e.g. a 42px text size and 5 characters give a 210px gradient; the font
        // size is set only afterwards.
        val textWidth = textSize * textView.text.length
        val linearGradient = LinearGradient(0f, 0f, textWidth, 0f, colors, positions, Shader.TileMode.CLAMP)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, EventLogger2.spToPx(if(colors[0] != colors[1]) 16 else 14).toFloat())
        textView.paint.shader = linearGradient
        if(colors[0] != colors[1]){
            textView.requestLayout()
        }
        textView.invalidate()
    }

    /*
     * 是否不显示diversion，取远程配置
     */
    fun notShowDiversion():Boolean{
        // The result depends only on remote config.
        val enable = RemoteConfigController.getBoolean("new_version_for_google")
        return enable
    }


    fun getReadADTimes() {
        // Day of the month, compared with the stored day keys to decide whether today's stored
        // counts still apply.
        val today = Date().date
        val daySet =
            settings.getInt(SET_WALLPAPER_SHOW_AD_PER_DAY, -1)
        // On the same day the stored remainder is used, with -1 when none is stored; otherwise the
        // limit comes fresh from config. The save limit below follows the same pattern.
        if (daySet == today) {
            LansatixActivity.uvMaxSet =
                settings.getInt(
                    SET_WALLPAPER_SHOW_AD_TIMES,
                    -1
                )
        } else {
            val uvMaxSet = RemoteConfigController.getInt("uv_max_set")
            LansatixActivity.uvMaxSet = uvMaxSet
        }

        val daySave =
            settings.getInt(SAVE_WALLPAPER_SHOW_AD_PER_DAY, -1)
        if (daySave == today) {
            LansatixActivity.uvMaxSave =
                settings.getInt(
                    SAVE_WALLPAPER_SHOW_AD_TIMES,
                    -1
                )
        } else {
            val uvMaxSave = RemoteConfigController.getInt("uv_max_save")
            LansatixActivity.uvMaxSave = uvMaxSave
        }
    }

    /**
     * The caller supplies startAct because the view model holds only an Application context and
     * launches no activities itself; cancel adds nothing beyond the dialog's own behavior.
     */
    fun showNotificationDialog(dialog: MessageDialog, packageName:String,applicationInfoUid:Int,startAct:(intent:Intent)->Unit){
        dialog.setTitleText(appl.getString(R.string.walcom_exempt_title_tips))
        dialog.setMessage(appl.getString(R.string.walcom_exempt_dialog_tips))
        dialog.setCancelText(appl.getString(R.string.walcom_other_exempt_guide_1))
        dialog.setConfirmText(appl.getString(R.string.walcom_other_exempt_guide_2))
        dialog.setHideCancel(false)
        dialog.setListener(object: MessageDialog.DialogListener {
            override fun onConfirm(dialogNew: MessageDialog) {
                // The settings screen is launched before the dialog is dismissed.
                toSetNotificationPermission(packageName,applicationInfoUid,startAct)
                dialogNew.dismiss()
            }

            override fun onCancel() {
            }

        })
        dialog.show()
    }

    /**
     * 跳转系统通知设置
     */
    private fun toSetNotificationPermission(packageName:String,applicationInfoUid:Int,startActivity:(intent:Intent)->Unit){
        isToSetNotification = true
        val intent = Intent()
        // Android 8.0 and later open the app's notification settings by package; older versions
        // fall back to the app details screen through a "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0引导
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfoUid)
        } else {
            //8.0以下跳转应用详情
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri: Uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
        }
        startActivity(intent)
    }

    /**
     * 从本地恢复上次保存的免审广告信息
     */
    private fun initExemptPackageMsg(){
        // Runs from init; it reads the JSON that requestExemptMsg saved, and Gson throws
        // JsonSyntaxException if the stored text is not valid JSON.
        val msg = settings.getString("last_adaapp_package_msg","") ?: ""
        if(msg.isNotEmpty()){
            val dataNew = Gson().fromJson(msg, DownloadGarreRelMsg::class.java)
            garreRelMsg = dataNew
            // The package name falls back to empty when the parsed message is null.
            lastDADPackageNameExempt = dataNew?.package_name ?: ""
        }else{
            lastDADPackageNameExempt = ""
        }
    }


    fun vipTick(tick:Int,scope : CoroutineScope){
        // tick is in seconds, and integer division gives whole days: 200000 s is 2 days and shows
        // "2 " plus the day string, while 3600 s gives 0 and starts the countdown.
        val days = tick/60/60/24
        if(days>=1){
            vipSurplusLiveData.value = "$days "+appl.getString(R.string.vip_surplus_day)
        }else{
            // The countdown runs in the caller's scope, so its lifetime follows that scope rather
            // than viewModelScope.
            countDownCoroutines(tick,{
                val surplusStr = EventLogger2.formatDuration(it)
                vipSurplusLiveData.value = surplusStr
            },{},{
                //倒计时结束
                vipSurplusLiveData.value = ""
                // When the countdown ends, exemption is switched off and the shared flag reset
                // before a new exempt message is requested; requestExemptMsg returns early unless
                // isExempt is false.
                VipExemptManager.getInstance().setExempt(false)
                FlagHolder.flag.value = false
                requestExemptMsg()
            },scope)
        }
    }


    //获取个人信息
    fun getUserInfo() {
        // Runs on the IO dispatcher and waits 200 ms before asking for a token.
        viewModelScope.launch(Dispatchers.IO){
            //延迟200ms后获取token并更新本地用户信息
            delay(200)
            APIHelper.getService(CommonApiService::class.java).getToken(CommonRemoteProvider.getTokenRequestData()).subscribe({
                AccountHelper.updateLocalUserInfo(it.data)
                // Writes the token data string into a fresh store with the same name as the
                // settings field.
                PreferenceStore(appl,"lansatixSettings").putString("getTokenLansatix", it.data.toString())
                // The new-user flag only moves from false to true and is persisted, so a later
                // response with newUser false does not clear it.
                if(!LansatixActivity.isNewUser && it.data.newUser == true){
                    LansatixActivity.isNewUser = true
                    settings.putBoolean(
                        LansatixActivity.settingsIsNewUser,
                        true
                    )
                }
            }, {
                // Failures are only logged; local user info stays as it was.
                Log.e("gg", "getToken failed", it)
            })
        }
    }

    /**
     * 上报新用户任务已完成
     */
    fun reportNewUserTaskCompleted(){
        ThreadUtil.execute {
            // Only a success handler is given.
            CommonRemoteProvider.reportNewUserTaskCompleted().subscribe {
                Log.e("gg","=========success====")
            }
        }
    }

    companion object {
        const val AUTO_EXEMPT_DAY_KEY = "auto_exempt_day_key"
        const val AUTO_EXEMPT_DAY_TIMES_KEY = "auto_exempt_day_times_key"
        /**
         * Process-wide, so it outlives the view model; requestExemptMsg and initExemptPackageMsg
         * set it.
         */
        var garreRelMsg:DownloadGarreRelMsg? = null
        /**
         * Readable anywhere, but writable only inside this class.
         */
        var lastDADPackageNameExempt:String?= ""
            private set

        /** The main screen's view model while that screen exists, else null. */
        private var instance: LansatixActivityViewModel? = null

        /**
         * JvmStatic exposes this as a static method to Java callers.
         */
        @JvmStatic
        fun getInstance(): LansatixActivityViewModel? = instance

        /**
         * Keys used in pairs by getReadADTimes: one stores the day of the month, the other the
         * remaining count for that day.
         */
        val SAVE_WALLPAPER_SHOW_AD_PER_DAY =
            "save_wallpaper_show_ad_per_day"
        val SAVE_WALLPAPER_SHOW_AD_TIMES =
            "save_wallpaper_show_ad_times"    //保存壁纸的广告次数
        val SET_WALLPAPER_SHOW_AD_PER_DAY =
            "set_wallpaper_show_ad_per_day"
        val SET_WALLPAPER_SHOW_AD_TIMES =
            "set_wallpaper_show_ad_times"
    }
}
