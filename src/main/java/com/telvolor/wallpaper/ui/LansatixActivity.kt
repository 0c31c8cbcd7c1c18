/*
 * Builds the main screen and keeps it in step with its view model: onCreate reads the ad
 * exemption, wires the bottom buttons to setViewContent and rebuilds the wallpaper pager through
 * setWallpaperTabs each time the view model posts a tab list. setViewContent remembers the tab
 * shown in mCurrentTab and creates the other tabs' fragments the first time they are needed,
 * through ensureTabFragment. The companion object holds process-wide values (the new-user flag and
 * the free set and save counts) that other screens read and write and that last only while the
 * process lives.
 */
package com.telvolor.wallpaper.ui

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.ad.dialog.VipExemptManager
import app.garrerel.dialog.GarreRelDialog
import app.garrerel.dialog.MessageDialog
import app.livedata.PairHolder
import com.example.framework_login.account.AccountManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.telvolor.common.base.BaseActivity
import com.telvolor.wallpaper.R
import com.telvolor.wallpaper.adapter.LansatixPagerAdapter
import com.telvolor.wallpaper.data.model.TabNameModel
import com.telvolor.wallpaper.ui.viewmodel.LansatixActivityViewModel
import com.telvolor.wallpaper.widget.NotificationAPMWorkManager
import com.telvolor.wallpaper.widget.RewardBoxView
import com.telvolor.wallpaper.widget.dialog.WallpaperDialog
import com.telvolor.wallpaper.widget.gameshowlist.GameRequestListFragment
import lib.util.PreferenceStore
import java.util.concurrent.TimeUnit

/**
 * The main screen. Its bottom bar switches between four tabs: 0 wallpapers (a top tab bar over a
 * pager with one LansatixPageFragment per wallpaper label), 1 the earn-money web page
 * (ScoreWallFragment, tag "mScoreWallFragment"), 2 the games list and 3 "mine" (MineFragment).
 * Tabs 1-3 sit in frames over the wallpaper pager and are made the first time they are shown.
 *
 * The "lansatix_page" extra names the tab to open on (SplashActivity passes 1 for a money
 * notification).
 */
class LansatixActivity : BaseActivity() {

    /**
     * Created first in onCreate; every later step, listeners and observers included, goes through
     * it.
     */
    lateinit var mViewModel: LansatixActivityViewModel

    /**
     * The exempt-ad dialog the screen's popups share; made by whichever popup shows it first.
     */
    var garreRelDialog: GarreRelDialog? = null

    private lateinit var vpContentLansatix: ViewPager2
    private lateinit var tbTopLansatix: TabLayout
    private lateinit var flScore: FrameLayout
    private lateinit var flGames: FrameLayout
    private lateinit var flMine: FrameLayout
    private lateinit var tvBtWallpaper: TextView
    private lateinit var ivBtWallpaper: ImageView
    private lateinit var tvBtScoreWall: TextView
    private lateinit var tvBtGames: TextView
    private lateinit var ivGames: ImageView
    private lateinit var tvBtMe: TextView
    private lateinit var ivBtMe: ImageView

    private var mPagerAdapter: LansatixPagerAdapter? = null
    private var mTabMediator: TabLayoutMediator? = null
    /**
     * The pages shown now; setWallpaperTabs removes them from the fragment manager before it
     * builds new ones.
     */
    private val mPageFragments = ArrayList<LansatixPageFragment>()
    /**
     * Kept the same length and order as mPageFragments, because the tab mediator reads a title by
     * page position.
     */
    private val mTabTitleList = ArrayList<String>()
    /**
     * Starts at the wallpaper tab, so opening on page 0 returns early in setViewContent and
     * changes nothing.
     */
    private var mCurrentTab = TAB_WALLPAPER

    override fun onCreate(savedInstanceState: Bundle?) {
        setHideTitleBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lansatix)
        mViewModel = ViewModelProvider(this).get(LansatixActivityViewModel::class.java)
        // The VIP ad exemption is read from the settings before any ad is asked for.
        mViewModel.preLoadExempt()
        // Then the remove-ads offer (none is asked for while exempt). An exempt user's time left
        // counts down for the Mine tab, and the user is asked to allow notifications (one tells
        // when that time is over).
        mViewModel.requestExemptMsg()
        // Read after preLoadExempt, so the exemption is already known here.
        if (VipExemptManager.isExempt()) {
            // The countdown runs in lifecycleScope, which is cancelled when the activity is
            // destroyed.
            mViewModel.vipTick(VipExemptManager.getInstance().remainingSeconds.toInt(), lifecycleScope)
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                mViewModel.showNotificationDialog(MessageDialog(this), packageName, applicationInfo.uid) { startActivity(it) }
            }
        }

        val settings = PreferenceStore(this, "lansatixSettings")
        // Once the flag is true it is not read again; otherwise it takes the saved value, false
        // when none is saved.
        if (!isNewUser) {
            isNewUser = settings.getBoolean(settingsIsNewUser, false)
        }
        mViewModel.getUserInfo()

        vpContentLansatix = view(R.id.vpContentLansatix)
        tbTopLansatix = view(R.id.tbTopLansatix)
        flScore = view(R.id.flScore)
        flGames = view(R.id.flGames)
        flMine = view(R.id.flMine)
        tvBtWallpaper = view(R.id.tvBtWallpaper)
        ivBtWallpaper = view(R.id.ivBtWallpaper)
        tvBtScoreWall = view(R.id.tvBtScoreWall)
        tvBtGames = view(R.id.tvBtGames)
        ivGames = view(R.id.ivGames)
        tvBtMe = view(R.id.tvBtMe)
        ivBtMe = view(R.id.ivBtMe)

        view<View>(R.id.llBtWallpaper).setOnClickListener { setViewContent(TAB_WALLPAPER) }
        view<View>(R.id.llBtScoreWall).setOnClickListener { setViewContent(TAB_MONEY) }
        view<View>(R.id.llBtGames).setOnClickListener { setViewContent(TAB_GAMES) }
        view<View>(R.id.llBtMe).setOnClickListener { setViewContent(TAB_MINE) }

        // The games tab shows only when the remote config allows it.
        mViewModel.checkShowGames(view(R.id.ivCenterRedLine), tvBtGames)
        // The whole games button copies the visibility checkShowGames has given the label by this
        // point.
        view<View>(R.id.llBtGames).visibility = tvBtGames.visibility

        // The first page shows a default tab until the label list has arrived.
        setWallpaperTabs(listOf(TabNameModel(getString(R.string.lansatix_tab_default), 0)))
        mViewModel.tabLivedata.observe(this) { json ->
            val tabs = parseTabs(json)
            // An empty or unreadable list keeps the tabs already shown, at first the single
            // default one.
            if (tabs.isNotEmpty()) {
                setWallpaperTabs(tabs)
            }
        }
        // Asked for only after the observer above is registered.
        mViewModel.getTabData()
        mViewModel.getReadADTimes()
        // The random-wallpaper popup: today's first one now, the next one a period after it closes.
        mViewModel.randomWallpaperLivedata.observe(this) { json ->
            WallpaperDialog(this, json).withOnClickBottomListener(object : WallpaperDialog.OnClickBottomListener {
                override fun onDownloadClick() {}
                override fun onClose() = mViewModel.checkWallpaperDelayShow()
            }).show()
        }
        mViewModel.judgeWallpaperDialog()
        mViewModel.setPushMoneyJump()
        // The 9:00/21:00 notifications: the worker looks at the hour each time it runs.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("notification_apm", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<NotificationAPMWorkManager>(1, TimeUnit.HOURS).build())
        // A wallpaper saved or rewarded on the preview loses its ad mark in the feed.
        PairHolder.resultPair.observe(this) { pair -> mPageFragments.forEach { it.notifyItemClickedWatchedAds(pair) } }

        view<RewardBoxView>(R.id.rewardBoxView).loadRewardBox()

        // Defaults to the wallpaper tab; a number outside 0-3 is ignored by setViewContent.
        val page = intent.getIntExtra("lansatix_page", TAB_WALLPAPER)
        setViewContent(page)
    }

    override fun onResume() {
        super.onResume()
        // Tells the tabs when the user has signed in or out (e.g. back from LoginActivity).
        val login = AccountManager.isLogin()
        // Set only on a change, since setting a LiveData value notifies its observers even when
        // the value is equal.
        if (mViewModel.userLoginLiveData.value != login) {
            mViewModel.userLoginLiveData.value = login
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A vertical gesture stops the wallpaper pager from paging sideways.
        mViewModel.dispatchTouchEvent(ev, vpContentLansatix)
        // The event always goes on to the views after the view model has seen it.
        return super.dispatchTouchEvent(ev)
    }

    override fun getPage(): String = "LansatixActivity"

    /**
     * Shows tab 0-3 (see the class comment); other numbers are ignored.
     */
    fun setViewContent(tab: Int) {
        // Tapping the tab already shown does nothing, so it neither reloads the money page nor
        // repaints the bar.
        if (tab !in TAB_WALLPAPER..TAB_MINE || tab == mCurrentTab) {
            return
        }
        // Adds the tab's fragment before the frames are switched, so the frame being shown is not
        // empty.
        ensureTabFragment(tab)
        // Takes both the new and the old tab, so mCurrentTab must still hold the old one here.
        mViewModel.setBottomTabTextColor(
            tab, mCurrentTab,
            tvBtWallpaper, ivBtWallpaper, tvBtScoreWall, tvBtGames, ivGames, tvBtMe, ivBtMe,
            color(R.color.lansatix_tab_select_text),
            color(R.color.lansatix_tab_unselect_text),
            color(R.color.lansatix_score_tab_text),
            color(R.color.lansatix_games_tab_select_text)
        )
        mViewModel.setBottomTabShow(tab, mCurrentTab, flScore, flGames, flMine) {
            val scoreWall = supportFragmentManager.findFragmentByTag(TAG_SCORE_WALL) as? ScoreWallFragment
            // The money page is reloaded only when its view exists; without one the reload is
            // skipped.
            if (scoreWall?.view != null) {
                scoreWall.reloadUrl()
            }
        }
        // Updated last, after both view model calls have used the old value.
        mCurrentTab = tab
    }

    /**
     * Leaves the money page for the wallpapers. Safe to call from any thread (the web page's
     * bridge calls it).
     */
    fun hideMoney() {
        // On the UI thread the block runs at once; from another thread it is posted to the UI
        // thread.
        runOnUiThread { setViewContent(TAB_WALLPAPER) }
    }

    private fun ensureTabFragment(tab: Int) {
        // Tab 0 lives in the pager and needs no fragment, so any other value returns here.
        val (frame, tag) = when (tab) {
            TAB_MONEY -> R.id.flScore to TAG_SCORE_WALL
            TAB_GAMES -> R.id.flGames to TAG_GAMES
            TAB_MINE -> R.id.flMine to TAG_MINE
            else -> return
        }
        // Found by tag, so a fragment the system restored after recreation is reused rather than
        // added twice.
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        val fragment: Fragment = when (tab) {
            TAB_MONEY -> ScoreWallFragment()
            TAB_GAMES -> GameRequestListFragment()
            else -> MineFragment()
        }
        // commitNow adds the fragment before this method returns, so a later findFragmentByTag
        // finds it.
        supportFragmentManager.beginTransaction().add(frame, fragment, tag).commitNow()
    }

    private fun parseTabs(json: String?): List<TabNameModel> {
        if (json.isNullOrEmpty()) {
            return emptyList()
        }
        return try {
            // The string "null" parses to null and ends as an empty list; null entries in the
            // array are dropped.
            Gson().fromJson<List<TabNameModel>>(json, object : TypeToken<List<TabNameModel>>() {}.type)
                ?.filterNotNull() ?: emptyList()
        } catch (e: JsonParseException) {
            emptyList()
        } catch (e: IllegalStateException) {
            emptyList()
        }
    }

    /**
     * One wallpaper page per tab, replacing the pages shown before.
     */
    private fun setWallpaperTabs(tabs: List<TabNameModel>) {
        // Read once per rebuild, so all new pages share the same ad setting.
        val showAd = !mViewModel.notShowDiversion()
        if (mPageFragments.isNotEmpty()) {
            val transaction = supportFragmentManager.beginTransaction()
            // Only pages already added to the fragment manager are removed; the state-loss variant
            // removes them at once, even after state was saved.
            mPageFragments.filter { it.isAdded }.forEach { transaction.remove(it) }
            transaction.commitNowAllowingStateLoss()
        }
        mPageFragments.clear()
        mTabTitleList.clear()
        tabs.forEach {
            // Every page is a new fragment; none of the old ones is reused, even for a label that
            // stays.
            mPageFragments.add(LansatixPageFragment.newInstance(it, REFRESH_NO, OFTEN_SIZE, showAd))
            mTabTitleList.add(it.name)
        }
        // The old mediator is detached before the adapter changes, so it stops linking the tabs to
        // the old pages.
        mTabMediator?.detach()
        // Gets a copy of the list, so the clear at the next rebuild does not change this adapter's
        // pages.
        val adapter = LansatixPagerAdapter(this, ArrayList(mPageFragments))
        // Only the first call sets up the tab bar and pager through the view model; later calls
        // just swap the adapter.
        if (mPagerAdapter == null) {
            mViewModel.initTabAndViewPager(
                vpContentLansatix, adapter, tbTopLansatix, mTabTitleList,
                color(R.color.lansatix_tab_select_start),
                color(R.color.lansatix_tab_select_middle),
                color(R.color.lansatix_tab_select_end),
                color(R.color.lansatix_main_tab_text_color)
            )
        } else {
            vpContentLansatix.adapter = adapter
        }
        mPagerAdapter = adapter
        // The new mediator rebuilds the tab bar from the adapter and makes each tab's view from
        // mTabTitleList at that position.
        mTabMediator = TabLayoutMediator(tbTopLansatix, vpContentLansatix) { tab, position ->
            tab.customView = mViewModel.createTabView(
                mTabTitleList[position], TextView(this), color(R.color.lansatix_main_tab_text_color)
            )
        }.also { it.attach() }
    }

    private fun color(id: Int): Int = ContextCompat.getColor(this, id)

    /**
     * Throws when the id is not in the content view, so a wrong id fails at once in onCreate.
     */
    private fun <T : View> view(id: Int): T = ActivityCompat.requireViewById(this, id)

    companion object {
        // setViewContent checks a tab against the range TAB_WALLPAPER..TAB_MINE, so these must
        // stay consecutive, with wallpaper lowest and mine highest.
        const val TAB_WALLPAPER = 0
        const val TAB_MONEY = 1
        const val TAB_GAMES = 2
        const val TAB_MINE = 3

        // ensureTabFragment looks tab fragments up by these tags, and setViewContent finds the
        // money page by TAG_SCORE_WALL to reload it.
        const val TAG_SCORE_WALL = "mScoreWallFragment"
        const val TAG_GAMES = "mGamesFragment"
        const val TAG_MINE = "mMineFragment"

        /** Wallpapers on a label's recommended first page, and on each later page. */
        private const val REFRESH_NO = 11
        private const val OFTEN_SIZE = 18

        /** The preference key under which the new-user flag is kept in "lansatixSettings". */
        val settingsIsNewUser = "settings_is_new_user"

        /** Whether the signing signature is the release one (or this is a test build). */
        var status: Boolean = false

        /** Whether the server called this user new; once true it stays true. */
        @get:JvmName("getIsNewUser")
        @set:JvmName("setIsNewUser")
        var isNewUser: Boolean = false

        /** Wallpapers that may still be set without an ad today (the set count, uvMaxSet). */
        var freeSetTimes: Int
            get() = uvMaxSet
            set(value) { uvMaxSet = value }

        /** When the exempt-ad prompt was last shown (ms). */
        var lastExemptDialogTime: Long = 0L

        /** Today's remaining ad-free wallpaper sets and saves. */
        var uvMaxSet: Int = 0
        // The companion's values are plain in-memory fields that every process start resets;
        // freeSetTimes reads and writes uvMaxSet, so acquireData shows the same number twice.
        var uvMaxSave: Int = 0

        /**
         * The state above in one line (shown on the "mine" tab's hidden about text).
         */
        fun acquireData(): String =
            "status:$status newUser:$isNewUser freeSet:$freeSetTimes uvSet:$uvMaxSet uvSave:$uvMaxSave"
    }
}
