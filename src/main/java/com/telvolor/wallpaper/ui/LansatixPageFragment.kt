/*
 * Shows one wallpaper tab as a paged three-column grid on top of a base list fragment that calls
 * loadLocal for a cached first page and loadNet for each network page. loadNet picks between a
 * recommend call and a paged call. It then gives each item a position that runs across pages,
 * caches the first page and collects the plain items in pureData. After that it puts a header row,
 * and sometimes an ad row, at the top of the first page. updateAdapterData makes those inserted
 * rows span the full width. A sort picked in the adapter reloads the list through the paged call,
 * and a click opens the preview with pureData and the item's position.
 */
package com.telvolor.wallpaper.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.example.framework_login.account.AccountManager
import com.google.gson.Gson
import com.telvolor.wallpaper.R
import com.telvolor.wallpaper.adapter.LansatixAdapter
import com.telvolor.wallpaper.data.model.PageSortType
import com.telvolor.wallpaper.data.model.TabNameModel
import com.telvolor.wallpaper.data.model.LansatixModel
import com.telvolor.wallpaper.widget.ImageWallpaperLoadingIcon
import com.telvolor.wallpaper.widget.SpaceItemDecoration
import com.talnero.base.adapter.CommonPageAdapter
import com.talnero.base.fragment.BaseRequestListFragment
import com.talnero.base.holder.BaseRecyclerViewHolder
import com.talnero.base.widget.pulltorefresh.ActionPullToRefreshRecyclerView
import app.player.cache.NetworkChecker
import app.wallpaper.EventLogger2
import app.wallpaper.WallpaperParser
import app.wallpaper.WallpaperPreviewHelper
import app.wallpaper.net.WallpaperApi
import app.livedata.SelectedIdsHolder
import core.utils.extra.refresh.loading.LoadingIcon
import lib.util.PreferenceStore

class LansatixPageFragment : BaseRequestListFragment<LansatixModel.Source, List<LansatixModel.Source>>() {

    private lateinit var mLabel: String
    private lateinit var mTabName: String
    /**
     * Number of items on the first page, used as the offset for positions on later pages;
     * judgeFirstRequestSize sets it and extractPureData lowers it to the real size.
     */
    private var mRefreshFirstNo = 11
    private var mRefreshNo = 11
    private var mOftenSize = 18
    /**
     * Taken from each response's flag, or from the cache in loadLocal, and returned as is by
     * checkHasMore.
     */
    private var mHasNext  = false;
    private var mShowAd = false
    /**
     * Its id is sent to the paged call; it only changes when the adapter reports a new sort.
     */
    private var mListType = PageSortType(LIST_TYPE_HOTEST, 0)
    private var mNeedSort  = false;

    /**
     * Three spans per row: plain items take one and full-width rows take all three (see
     * updateAdapterData).
     */
    private val mGridManager by lazy(LazyThreadSafetyMode.NONE) { GridLayoutManager(mContext, 3) }
    private val lansatixAdapter by lazy(LazyThreadSafetyMode.NONE) { LansatixAdapter(this, requestManager, impressionTracker) }
    //不含插入的标题/广告项的数据，传给预览页
    private val pureData = ArrayList<LansatixModel.Source>()
    /**
     * Keys are prefixed with mLabel, so each tab keeps its own cached first page and has-next
     * flag.
     */
    private val settings by lazy { PreferenceStore(mContext, "lansatixSettings") }

    companion object {
        const val CLIENT = "app"

        const val LIST_TYPE_NEWEST = "Newest"
        const val LIST_TYPE_HOTEST = "Hotest"

        /**
         * initView reads these arguments back by the same keys; the tab id is stored as a string
         * and becomes mLabel.
         */
        fun newInstance(tab: TabNameModel, refreshNo: Int, oftenSize: Int, showAd: Boolean): LansatixPageFragment {
            val fragment = LansatixPageFragment()
            val args = Bundle()
            args.putString("label", tab.id.toString())
            args.putString("tabName", tab.name)
            args.putInt("refreshNo", refreshNo)
            args.putInt("oftenSize", oftenSize)
            args.putBoolean("showAd", showAd)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns the cached first page with a header row inserted, or null when nothing is cached; no
     * ad row is added here. The cache was written before any rows were inserted, so pureData gets
     * only real items.
     */
    override fun loadLocal(): List<LansatixModel.Source>? {
        val s = settings.getString(mLabel + "_tab_list", "")!!
        if(s.isEmpty()) {
        } else {
            resetPageIndex()
            mHasNext = settings.getBoolean(mLabel + "_tab_has_next", false)
            val localBackup = WallpaperParser.parseSources(s)
            pureData.clear()
            pureData.addAll(localBackup)
            extractAddItem(localBackup)
            return localBackup
        }
        return null
    }

    /**
     * Logs under an auto_refresh or refresh path depending on mIsRefreshTriggeredAuto; it is only
     * called from the recommend branch, where userId is already non-empty.
     */
    private fun lannerexCollect(userId: String) {
        if (userId.isEmpty()) {
            return
        }
        if(mIsRefreshTriggeredAuto) {
            EventLogger2.logEvent("/home/wallpaper/auto_refresh/" + mTabName, "content_result")
        } else {
            EventLogger2.logEvent("/home/wallpaper/refresh/" + mTabName, "content_result")
        }
    }

    /**
     * The order matters: judgeFirstRequestSize must run before extractPureData, which reads
     * mRefreshFirstNo, and extractPureData must run before the inserts so that the cache and
     * pureData hold no header or ad rows. On a refresh with ads the result becomes [ad, header,
     * items…], because the ad row goes in at index 0 after the header.
     */
    override fun loadNet(containers: String?) : List<LansatixModel.Source>? {
        val userId = AccountManager.getUserId()
        // The recommend endpoint serves only the first page, only for a signed-in user, and only
        // while no sort has been chosen.
        val result = if(pageIndex ==0 && userId.isNotEmpty() && !mNeedSort) {
            lannerexCollect(userId)
            WallpaperApi.fetchRecommendPage(mRefreshNo, mLabel, CLIENT, userId)
        } else {
            // Without a user, or once a sort is chosen, page 0 never came from the recommend call,
            // so the paged endpoint is asked for pageIndex + 1. mNeedSort stays set, so the later
            // pages of the sorted list (and its refreshes) follow the same numbering.
            val currentIndex = if (userId.isEmpty() || mNeedSort) {
                pageIndex + 1
            } else {
                pageIndex
            }
            WallpaperApi.fetchWallpaperPage(currentIndex, mOftenSize, mLabel, CLIENT, mListType.id)
        }
        // The second element of the response is the has-next flag.
        mHasNext = result.second


        judgeFirstRequestSize(userId)
        // Cast to a mutable list because the header and ad rows are added at index 0 of this same
        // list.
        val realContext = result.first as MutableList<LansatixModel.Source>
        extractPureData(realContext, pageIndex == 0)
        extractAddItem(realContext, pageIndex == 0)
        checkDiversionData(realContext, pageIndex == 0)
        return realContext
    }

    /**
     * On the first page, sets the expected count to the size of the endpoint that served it:
     * mOftenSize for the paged call, mRefreshNo for the recommend call.
     */
    private fun judgeFirstRequestSize(userId: String) {
        if (pageIndex == 0) {
            mRefreshFirstNo = if (userId.isEmpty() || mNeedSort) mOftenSize else mRefreshNo
        }
    }

    /**
     * Example: a refresh returns 9 items, so they get positions 0–8 and mRefreshFirstNo becomes 9.
     * With mOftenSize 18, page 1 then gets 9 + 18×0 = 9 to 26, and page 2 starts at 9 + 18×1 = 27.
     */
    private fun extractPureData(it: MutableList<LansatixModel.Source>, isRefresh: Boolean) {

        //给每项分配跨页的全局位置
        var index = 0
        if (isRefresh) {
            it.forEach { item -> item.purePosition = index++ }
            mRefreshFirstNo = if (it.size < mRefreshFirstNo) it.size else mRefreshFirstNo
        } else {
            it.forEach { item -> item.purePosition = index++ + mRefreshFirstNo + mOftenSize * (pageIndex - 1) }
        }
        //刷新时缓存首页数据
        if (isRefresh) {
            settings.putString(mLabel + "_tab_list", Gson().toJson(it), true)
            settings.putBoolean(mLabel + "_tab_has_next", mHasNext, true)
        }

        //用于预览图片透传
        if (isRefresh) {
            pureData.clear()
        }
        pureData.addAll(it)
    }

    /**
     * Finds the row by the id in the second part of the pair, turns off its switchAdvert flag,
     * redraws that row and records the id in SelectedIdsHolder. It returns early when the list
     * view is not there.
     */
    fun notifyItemClickedWatchedAds(pair: Pair<String, Int>) {
        if (mRecyclerView == null) {
            return
        }
        val itemId = pair.second
        val data = lansatixAdapter.getData()
        val index = data.indexOfFirst { source -> source.id == itemId }
        val model = lansatixAdapter.getItem(index)
        model?.switchAdvert = false
        lansatixAdapter.notifyItemChanged(index) //刷新列表adapter的数据
        SelectedIdsHolder.selectedIds.add(pair.second)
    }

    /*
        广告位插入逻辑
     */
    private fun checkDiversionData(
        list: MutableList<LansatixModel.Source>,
        isRefresh: Boolean
    ) {
        // Only the first page gets an ad row, and only when the tab was created with showAd.
        if (!mShowAd) {
            return
        }
        if (!isRefresh) {
            return
        }
        // itemType 5 marks the ad row, and the tab name travels with it.
        val diversionModel = LansatixModel.Source().apply {
            itemType = 5
            tabName = mTabName
        }
        list.add(0, diversionModel)
    }

    /**
     * The default isRefresh of true is what loadLocal relies on. An empty list gets no header, so
     * checkValidResponse can still see an empty page as invalid.
     */
    private fun extractAddItem(
        list: MutableList<LansatixModel.Source>,
        isRefresh: Boolean = true
    ) {
        if (!isRefresh) {
            return
        }
        //首页才插入 标题item
        if (list.isEmpty()) {
            return
        } else {
            list.add(0, LansatixModel.Source().apply {
                itemType = 1
            })
        }
    }

    /**
     * A missing int key in a present Bundle reads as 0; the defaults 9 and 18 apply only when
     * there are no arguments at all.
     */
    override fun initView(view: View?) {
        super.initView(view)
        mLabel = arguments?.getString("label") ?: ""
        mTabName = arguments?.getString("tabName") ?: ""
        mRefreshNo = arguments?.getInt("refreshNo") ?: 9
        mOftenSize = arguments?.getInt("oftenSize") ?: 18
        mShowAd = arguments?.getBoolean("showAd") ?: false
        mRecyclerView.layoutManager = mGridManager
        mRecyclerView.addItemDecoration(SpaceItemDecoration(EventLogger2.dpToPx(11).toInt()))
        // A sort change reloads from the first page, and mNeedSort routes that request and the
        // later ones to the paged endpoint.
        lansatixAdapter.sortTypeLiveData.observe(this) {
            this.mListType = it
            this.mNeedSort = true
            this.loadNetDataForRetryClick()
        }
    }

    override fun createAdapter(): CommonPageAdapter<LansatixModel.Source> {
        return lansatixAdapter
    }

    /**
     * The lookup reads the adapter's data list each time it is asked. itemType 0 and 3 take one
     * column and any other type takes three; the position one past the data, the footer row, also
     * takes three. For example, [ad, header, a, b, c] gives 3, 3, 1, 1, 1.
     */
    override fun updateAdapterData(commonPageAdapter: CommonPageAdapter<LansatixModel.Source>, lansatixList: List<LansatixModel.Source>, isRefresh: Boolean, isEmpty: Boolean) {
        val dataSource = commonPageAdapter.data
        mGridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {
                if(position == dataSource.size) {
                    return 3
                }
                return if(dataSource[position].itemType == 0 || dataSource[position].itemType == 3) 1 else 3
            }
        }
        commonPageAdapter.updateDataAndNotify(lansatixList, isRefresh)
    }

    /**
     * Uses the server's flag, not the size of the page.
     */
    override fun checkHasMore(list: List<LansatixModel.Source>?): Boolean {
        return mHasNext
    }

    override fun checkValidResponse(list: List<LansatixModel.Source>?): Boolean {
        return !list.isNullOrEmpty()
    }

    /**
     * The count includes the inserted header and ad rows.
     */
    override fun getLoadedCount(list: List<LansatixModel.Source>?): Int {
        return list?.size ?: 0
    }

    override fun getErrorLayoutId(): Int {
        return super.getErrorLayoutId()
    }

    override fun getLoadingText(): String {
        return "loading..."
    }

    override fun getRefreshLoadingIcon(): LoadingIcon {
        return ImageWallpaperLoadingIcon(mContext, false)
    }

    override fun isNeedRefresh(): Boolean {
        return true
    }



    override fun isEnablePullRefresh(): Boolean {
        return super.isEnablePullRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearAllRequestTask()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Paging here is driven by pageIndex in loadNet, so this fixed value only fills the base class
     * requirement.
     */
    override fun getLastId(): String {
        return "nothing_use_but_need"
    }

    override fun getRefreshLayout(): ActionPullToRefreshRecyclerView {
        return super.getRefreshLayout()
    }

    override fun onInitPullToRefreshRecyclerViewEx(
        pullToRefreshRecyclerView: ActionPullToRefreshRecyclerView
    ) {
        // Sets the pull colour and the loading icon for the pull-to-refresh view, and passes on
        // the base fragment's refresh-tip setting.
        pullToRefreshRecyclerView.setPullBackground(resources.getColor(R.color.lansatix_background_pull))
        pullToRefreshRecyclerView.loadingIcon = getRefreshLoadingIcon()
        pullToRefreshRecyclerView.isSupportRefreshTip = isSupportRefreshTip
    }

    /**
     * Only plain items (itemType 0) open the preview. The preview gets pureData through
     * WallpaperPreviewHelper together with purePosition, which indexes pureData without the header
     * and ad rows.
     */
    override fun onItemClick(
        holder: BaseRecyclerViewHolder<LansatixModel.Source>?,
        data: LansatixModel.Source
    ) {
        if (data.itemType != 0) {
            return
        }
        // With no network the preview is not opened and a long toast is shown instead.
        if (!NetworkChecker.isNetworkAvailable(mContext)) {
            showToast()
            return
        }

        val intent = Intent(mContext, WallpaperPreviewActivity::class.java);
        WallpaperPreviewHelper.sources = pureData;
        intent.putExtra("wallpaper_label", mLabel)
        intent.putExtra("tabName", mTabName)
        intent.putExtra("purePosition", data.purePosition)
        startActivity(intent)

        //添加埋点
        EventLogger2.logPage("/Home")
        EventLogger2.logEvent("/Home/View/" + mTabName, "show_content")
        EventLogger2.logEvent("/Home/View/" + mTabName + "/" + data.id, "click_content")
    }

    private fun showToast() {
        val toastTxt = getString(R.string.wallpaper_network)
        Toast.makeText(mContext, toastTxt, Toast.LENGTH_LONG).show()
    }

}
