/*
 * Feeds a paged wallpaper list, choosing a holder from each item's own itemType: a sort-type
 * header, an in-feed native ad slot, a diversion banner, or a wallpaper card. The footer uses the
 * retry and no-internet strings. Sort headers share sortTypeLiveData. Picking an option in the
 * header popup writes the new type there, and every observing header relabels itself. Two
 * remote-config switches are read once, when the adapter is built, and decide whether a card shows
 * its ad badge.
 */
package com.telvolor.wallpaper.adapter

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.telvolor.common.ad.AdBannerItemView
import com.telvolor.common.ad.DiversionBannerView
import com.telvolor.wallpaper.R
import com.telvolor.wallpaper.data.model.PageSortType
import com.telvolor.wallpaper.data.model.LansatixModel
import com.telvolor.wallpaper.ui.LansatixPageFragment
import com.talnero.base.adapter.CommonPageAdapter
import com.talnero.base.holder.BaseFooterHolder
import com.talnero.base.holder.BaseRecyclerViewHolder

import app.config2.RemoteConfigController
import app.livedata.SelectedIdsHolder
import app.wallpaper.listener.PageSortListener

import com.bumptech.glide.RequestManager
import app.ads.ImageLoader
import com.sdk.ui.impression.ImpressionTracker as Tracker
import lib.util.PreferenceStore

import kotlin.LazyThreadSafetyMode

class LansatixAdapter(private val fragment: LansatixPageFragment, manager: RequestManager, tracker: Tracker)
    : CommonPageAdapter<LansatixModel.Source>(manager, tracker) {
    /**
     * Starts with no value until a sort option is picked, so readers must handle null, as the
     * popup does with its Hotest/0 fallback.
     */
    val sortTypeLiveData = MutableLiveData<PageSortType>()
    /**
     * Read only at construction, so a later config change does not reach an adapter that already
     * exists.
     */
    private val adAllSwitch = RemoteConfigController.getBoolean("wallpaper_ad_switch")
    private val showAdIcon = RemoteConfigController.getBoolean("wallpaper_ad_icon_switch")
    /**
     * Ids matched against item ids. When adAllSwitch is on, a listed item loses its ad badge.
     */
    var adList = SelectedIdsHolder.selectedIds

    override fun getBasicItemViewType(position: Int): Int {
        // The item decides its own view type; any value without a case in
        // onCreateBasicItemViewHolder, such as 0 or 2, becomes a wallpaper card.
        return getItem(position).itemType
    }

    override fun onCreateBasicItemViewHolder(parent: ViewGroup?, viewType: Int): BaseRecyclerViewHolder<LansatixModel.Source> {
        return when (viewType) {
            TYPE_SORT -> SortTypeViewHolder(fragment, parent, R.layout.item_walliveview_sort_type, requestManager)
            TYPE_AD_WALL -> ADWallViewHolder(parent, R.layout.item_walliveview_ad_inside, requestManager)
            TYPE_DIVERSION_BANNER_AD -> DiversionVBannerHolder(parent,R.layout.item_diversion_banner_ad,requestManager)
            else -> LansatixViewHolder(parent, R.layout.item_walliveview, requestManager)
        }
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup?, viewType: Int): BaseFooterHolder {
        // With a null parent the context is null, so both message strings reach the footer as
        // null.
        return LansatixFooterHolder(parent, parent?.context?.getString(R.string.common_error_retry_remind),parent?.context?.getString(R.string.common_error_no_internet), requestManager, false)
    }

    inner class LansatixViewHolder(val parent: ViewGroup?, layoutId: Int, manager: RequestManager)
        : BaseRecyclerViewHolder<LansatixModel.Source>(parent, layoutId, manager) {

        private var ivWall: ImageView = itemView.findViewById(R.id.ivLansatixItem)
        private var ivVideoType: ImageView = itemView.findViewById(R.id.ivVideoType)
        private var ivVideoHasAd: ImageView = itemView.findViewById(R.id.ivVideoHasAd)
        override fun onBindViewHolder(item: LansatixModel.Source?) {
            super.onBindViewHolder(item)
            // Type 1 items load the large image and show the video marker; every other type loads
            // the thumbnail and hides it. A missing URL becomes an empty string.
            val verifyItem = item?.type == 1
            val url = if (verifyItem) {
                ivVideoType.visibility =View.VISIBLE
                item?.src?.large?.url ?: ""
            } else {
                ivVideoType.visibility = View.INVISIBLE
                item?.src?.thumbnail?.url ?: ""
            }
            ImageLoader.getInstance().loadImage(context, url.trim(), ivWall)
            // When the icon switch is off, ivVideoHasAd is never touched here and keeps whatever
            // visibility it already had.
            if (showAdIcon) {
                // With the ad switch on only listed items lose the ad badge; with it off every item does.
                if (adAllSwitch) {
                    // This writes to the model itself and nothing here sets it back to true. For
                    // example, with adAllSwitch on and the id listed, the flag stays false on
                    // later binds; an id not in the list keeps its own value.
                    if (adList.contains(item?.id)) item?.switchAdvert = false
                } else {
                    item?.switchAdvert = false
                }
                ivVideoHasAd.visibility= if (item?.switchAdvert == true) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    inner class DiversionVBannerHolder(val parent:ViewGroup?,layoutId:Int,manager: RequestManager)
        :BaseRecyclerViewHolder<LansatixModel.Source>(parent,layoutId,manager){
        override fun onBindViewHolder(item: LansatixModel.Source?) {
            super.onBindViewHolder(item)
            // The view is looked up and the load started again on every bind.
            val divView = itemView.findViewById<DiversionBannerView>(R.id.divBannerAb)
            divView.startLoadAd("YOUR_BANNER_ID","/home/banner")
        }
    }

    inner class ADWallViewHolder(val parent: ViewGroup?, layoutId: Int, manager: RequestManager)
        : BaseRecyclerViewHolder<LansatixModel.Source>(parent, layoutId, manager) {
        private var adWallpaperView: AdBannerItemView = itemView.findViewById(R.id.adWallpaperView)
        override fun onBindViewHolder(item: LansatixModel.Source?) {
            super.onBindViewHolder(item)
            adWallpaperView.startLoadAd("ad:wallpaper_p_original_single", "")
            // Each bind attaches a new callback, which preloads the next ad for the same slot when
            // a result comes in.
            adWallpaperView.setCallAdResult(AdWallAdCallback())
        }
    }

    inner class SortTypeViewHolder(private val fragment: LansatixPageFragment,parent: ViewGroup?, layoutId: Int, manager: RequestManager)
        : BaseRecyclerViewHolder<LansatixModel.Source>(parent, layoutId, manager) {
        private var tvSortType: TextView = itemView.findViewById(R.id.tvSortType)
        // Sort options come from preferences, falling back to the built-in list.
        private val typeList: ArrayList<PageSortType> by lazy(LazyThreadSafetyMode.NONE) {
            val listStr = PreferenceStore(fragment.requireContext(), "lansatixSettings")
                    .getString("sort_type_key", "[{\"name\":\"Hotest\",\"id\":0},{\"name\":\"Newest\",\"id\":1}]")
            // A TypeToken subclass lets Gson know the element type, so the list holds PageSortType
            // objects.
            Gson().fromJson(listStr, SortTypeListToken().type)
        }

        override fun onBindViewHolder(item: LansatixModel.Source?) {
            super.onBindViewHolder(item)
            // Uses the fragment as lifecycle owner. A newly active observer also receives the
            // current value, so a rebound header shows the last pick right away.
            sortTypeLiveData.observe(fragment) {
                tvSortType.text = it.name
            }
            tvSortType.setOnClickListener {
                // A new window is built on every click, so the isShowing check below sees a window
                // that has not been shown yet.
                val popWindow = PopupWindow(context)
                val popView = LayoutInflater.from(context).inflate(R.layout.pop_sort_view, null)
                val currentType = sortTypeLiveData.value ?: PageSortType("Hotest", 0)
                val popRc = popView.findViewById<RecyclerView>(R.id.rcl_pop_sort_view)
                popRc.layoutManager = LinearLayoutManager(fragment.context)
                popRc.adapter = SortTypeAdapter(currentType, typeList, object : PageSortListener {
                    override fun onSortChanged(pageSortType: PageSortType) {
                        // Setting the value relabels every observing header; the popup then closes
                        // itself.
                        sortTypeLiveData.value = pageSortType
                        popWindow.dismiss()
                    }
                })

                popWindow.run {
                    contentView = popView
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // The background drawable, together with outside-touchable, lets a touch
                    // outside the window close it. Non-focusable keeps focus with the list.
                    setBackgroundDrawable(ColorDrawable())
                    isOutsideTouchable = true
                    isFocusable = false
                }
                if (!popWindow.isShowing) {
                    // The offsets are pixels from the bottom-left of the label.
                    popWindow.showAsDropDown(tvSortType, -20, -15)
                } else {
                    popWindow.dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * These must equal the itemType values the items carry, since getBasicItemViewType returns
         * itemType unchanged.
         */
        const val TYPE_NORMAL = 0
        const val TYPE_SORT = 1
        const val TYPE_AD_WALL = 3
        const val TYPE_DIVERSION_BANNER_AD = 5
    }
}
