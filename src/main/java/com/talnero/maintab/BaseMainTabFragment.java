/*
 * Base fragment for a main tab that shows a row of channel tabs over a ViewPager, with one child
 * fragment per channel. The channel list is loaded once, on the first time the view is visible:
 * from the subclass cache if it is allowed and not empty, otherwise from loadChannelListImpl on a
 * ThreadUtil task. Both paths filter through needRemoveChannel and pick a starting position before
 * building or resetting HomePageAdapter. A "home_channel_changed" notification reloads the list,
 * keeps the current channel and clears the per-tab CacheScope. Lifecycle calls start, pause and
 * stop a TabStatsHelper, and they register and unregister the channel-change listener.
 */
package com.talnero.maintab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.anyshare.base.slider.SlidingTabLayout;
import com.talnero.base.event.IEventData;
import com.talnero.base.event.TabEventData;
import com.talnero.entity.NaviEntity;
import com.talnero.frame.R;
import com.talnero.listplayer.pager.ViewPagerForSlider;
import com.talnero.stats.StatsInfo;

import app.debug.LogUtil2;
import app.navi.LanguageResult;
import shared.core.tab.cache.CacheScope;
import shared.core.tab.stats.TabStatsHelper;
import app.common.core.AdLogger;
import app.dynamic.keys.DynamicListener;
import shared.core.utils.listener.ListenerManager;
import app.common.AppContext;
import framework.base.utils.env.thread.ThreadUtil;
import shared.launch.entry.portal.PortalType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BaseMainTabFragment extends BaseTabFragment
		implements ViewPager.OnPageChangeListener, DynamicListener {

	/**
	 * Set on the first load so the channel list is fetched at most once per fragment instance;
	 * later refreshes go through updateNaviData instead.
	 */
	private boolean mHasFirstLoaded = false;
	/**
	 * True when the view was created while hidden; updateNaviTabData then makes the ViewPager
	 * treat its next layout as its first.
	 */
	private boolean mShouldResetFirstLayout = false;
	private CacheScope mCacheScope = new CacheScope();

	public LinearLayout mSlidingTabContainer;
	public SlidingTabLayout mSlidingTabLayout;
	public ViewPagerForSlider mViewPagerForSlider;
	private String mSelectedChannel;
	public String mReferrer;
	public String mABTest;

	public HomePageAdapter mPagerAdapter;

	private TabStatsHelper mTabStatsHelper;
	private Set<String> mShowedTab = new HashSet<>();
	/**
	 * Position chosen by the last updateNaviTabData call, read by isEnterPosition.
	 */
	private int mEnterPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The stats helper gets its prefix and page from abstract methods; onDestroy stops it.
		mTabStatsHelper = new TabStatsHelper(getStatsPrefix(), getStatsPage());
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mSelectedChannel = bundle.getString("selected_channel");
			mReferrer = bundle.getString("referrer");
			mABTest = bundle.getString("abtest");
		}
		mTabStatsHelper.start();
		// Paired with the unregister in onDestroy; delivers channel-list changes to
		// onListenerChange.
		ListenerManager.getInstance().register("home_channel_changed", this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateFragmentView(inflater, container);
		mViewPagerForSlider = view.findViewById(R.id.view_pager_for_slider);

		mSlidingTabContainer = view.findViewById(R.id.sliding_tab_container);
		ViewGroup.LayoutParams lp = mSlidingTabContainer.getLayoutParams();
		// Marking the container as a ViewPager decor view makes the pager lay it out as a fixed
		// header instead of treating it as a page.
		if (lp instanceof ViewPager.LayoutParams) {
			((ViewPager.LayoutParams) lp).isDecor = true;
		}
		mSlidingTabLayout = view.findViewById(R.id.sliding_tabs);
		mSlidingTabLayout.setChildGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		int offset = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.home_sliding_tab_margintop);
		mSlidingTabLayout.setIndicatorMarginTop(offset);
		mSlidingTabLayout.setClipPaddingLeft(getTabClipPaddingLeft());
		mSlidingTabLayout.setTabViewTextColor((getResources().getColorStateList(getTabViewTextColor())));
		mSlidingTabLayout.setViewPager(mViewPagerForSlider);
		mSlidingTabLayout.setIndicatorColor(getResources().getColor(R.color.main_app_bg_green));
		mSlidingTabLayout.setOnPageChangeListener(this);

		int startPadding = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.home_sliding_tab_padding);
		int endPadding = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pop_language_text_left_padding);
		// Keeps the start and end padding but replaces the top and bottom padding with two
		// dimension resources.
		mSlidingTabLayout.setPadding(mSlidingTabLayout.getPaddingStart(),
				startPadding,
				mSlidingTabLayout.getPaddingEnd(),
				endPadding);
		return view;
	}

	public int getTabViewTextColor() {
		return R.color.main_tab_language_container_color;
	}

	public int getTabClipPaddingLeft() {
		return AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.home_sliding_tab_padding);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && mViewPagerForSlider != null) {
			// When the fragment is shown again, the current page is re-announced, because no
			// page-change callback fires on unhide.
			notifyTabPageSelected(mViewPagerForSlider.getCurrentItem());
		}
	}

	@Override
	public void onDestroy() {
		mTabStatsHelper.stop();
		super.onDestroy();
		ListenerManager.getInstance().unregister("home_channel_changed", this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		notifyTabPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public void notifyNaviTabLoaded(boolean isLocal, boolean fullTab) {

	}

	public void notifyTabPageSelected(int position) {

	}

	public View inflateFragmentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(getContentViewLayout(), container, false);
	}

	@Override
	public int getContentViewLayout() {
		return R.layout.home_maintab_tab_layout;
	}

	@Override
	public boolean onEvent(int type, IEventData data) {
		// Only events of type 21 are handled here, and the data is cast to TabEventData with no
		// check; other types, and events for other bottom tabs, go to the superclass.
		if (type == 21) {
			TabEventData tabEventData = (TabEventData) data;
			if (tabEventData.getBottomTabName().equals(getTabId())) {
				onTabChannelSelected(tabEventData);
				return true;
			}
		}
		return super.onEvent(type, data);
	}

	/**
	 * Moves to the first channel whose id starts with the requested id. For example, "abc" matches
	 * a channel "abc_1". With no match, an empty id or no adapter, the page stays where it is, but
	 * a non-empty referrer is still stored for pages built later.
	 */
	public void onTabChannelSelected(TabEventData data) {
		if (mPagerAdapter != null) {
			String selectId = data.getChannelId();
			int position = -1;
			if (!TextUtils.isEmpty(selectId)) {
				List<NaviEntity> channels = mPagerAdapter.getChannels();
				if (channels != null) {
					int index = 0;
					for (NaviEntity entity : channels) {
						if (!TextUtils.isEmpty(entity.getId()) && entity.getId().startsWith(selectId)) {
							position = index;
							break;
						}
						index++;
					}
				}
			}
			if (!TextUtils.isEmpty(data.getReferrer())) {
				mReferrer = data.getReferrer();
			}

			if (position >= 0) {
				mViewPagerForSlider.setCurrentItem(position);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A view created while hidden waits for onUserVisibleHintChanged to load, and it flags the
		// pager's first layout for a reset.
		if (getUserVisibleHint()) {
			if (!hasParentFragment()) {
				LogUtil2.print(getTabId());
			}
			loadForFirstTimeIfNeed(false);
		} else {
			mShouldResetFirstLayout = true;
		}
	}

	@Override
	public void onUserVisibleHintChanged(boolean isVisibleToUser) {
		super.onUserVisibleHintChanged(isVisibleToUser);
		if (isVisibleToUser && isViewCreated()) {
			// Passing true makes setNaviData skip the cache and load fresh data with a minimum
			// delay.
			loadForFirstTimeIfNeed(true);
		}
	}

	public boolean hasParentFragment() {
		return false;
	}

	private void loadForFirstTimeIfNeed(boolean isVisibleToUser) {
		if (mHasFirstLoaded) {
			return;
		}
		mHasFirstLoaded = true;
		setNaviData(mSelectedChannel, isVisibleToUser);
	}

	public void onBeforeNaviLoad() {
	}

	public boolean hideIfOnlyOne() {
		return true;
	}

	/**
	 * Returns -1 when there is no adapter or the tab name is unknown, 1 when it switched pages,
	 * and 0 when that tab was already current.
	 */
	public int setCurrentTab(String tabName) {
		if (mPagerAdapter == null) {
			return -1;
		}
		int position = mPagerAdapter.getPosition(tabName);
		if (position < 0) {
			return -1;
		}
		if (mViewPagerForSlider.getCurrentItem() != position) {
			mViewPagerForSlider.setCurrentItem(position);
			return 1;
		}
		return 0;
	}

	// load channel list from cache
	public List<NaviEntity> getChannelListFromCacheImpl() {
		return null;
	}

	public abstract List<NaviEntity> loadChannelListImpl();

	public abstract Fragment getFragmentItem(int position, NaviEntity item, Bundle bundle);

	public abstract String getStatsPrefix();

	public abstract String getStatsPage();

	public abstract String getTabId();

	public boolean needRemoveChannel(NaviEntity entity) {
		return false;
	}

	/**
	 * The cached list is copied so that removing channels in setNaviData does not change the
	 * subclass's list; null means there is no cache.
	 */
	private List<NaviEntity> getChannelListFromCache() {
		List<NaviEntity> navis = getChannelListFromCacheImpl();
		return navis != null ? new ArrayList<>(navis) : null;
	}

	/**
	 * Never returns null: a null result becomes an empty list, and the list is always a fresh copy
	 * that is safe to filter.
	 */
	private List<NaviEntity> loadChannelList() {
		List<NaviEntity> navis = loadChannelListImpl();
		if (navis == null) {
			navis = new ArrayList<>();
		}
		return new ArrayList<>(navis);
	}

	public StatsInfo getStatsInfo(String tabId) {
		return mTabStatsHelper.getStatsInfo(tabId);
	}

	@Override
	public void onListenerChange(String action, Object value) {
		switch (action) {
			case "home_channel_changed":
				if (value instanceof LanguageResult) {
					LanguageResult languageResult = (LanguageResult) value;
					// A result that carries an exception is logged and ignored, so the current
					// channels stay.
					boolean error = languageResult.getException() != null;
					if (error) {
						AdLogger.log("NaviEdit", "channel fetch error: " + value);
						return;
					}
					AdLogger.log("NaviEdit", "channel change: " + value);
					String id = null;
					// The id of the channel on screen is captured so the reloaded list can
					// reselect it.
					if (mViewPagerForSlider != null) {
						int position = mViewPagerForSlider.getCurrentItem();
						if (mPagerAdapter != null) {
							id = mPagerAdapter.getItemData(position).getId();
						}
					}
					// Cached feed data is dropped before reloading, because it belongs to the old
					// channel set.
					mCacheScope.clear();
					updateNaviData(id, languageResult.getFromLanguagePop());
				}
				break;
		}
	}

	// selects the channel matching selectedId, else the default channel, else the first one
	public void onNaviDataResponse(List<NaviEntity> channels, String selectedId, boolean fromLocal) {
		// Trace with channels [A built-in, B default, C] and selectedId "C_x": fullNaviTab comes
		// from A, dftIndex is 1, and queryIndex is 2 because "C_x" starts with C's id, so position
		// is 2. With no selectedId the loop stops at B and gives position 1. With neither a
		// default nor a match, position is 0.
		boolean fullNaviTab = true;
		int position = 0;
		int dftIndex = -1;
		Exception exception = null;

		int queryIndex = -1;
		NaviEntity queryEntity = null;
		NaviEntity dftEntity = null;
		try {
			boolean requestCache = !TextUtils.isEmpty(selectedId);
			int index = 0;
			// A null list throws here, and the catch stores the exception. The tab update is then
			// skipped, but statsNaviResult still reports the failure.
			for (NaviEntity entity : channels) {
				if (index == 0) {
					fullNaviTab = entity.isBuildIn();
				}
				if (dftIndex == -1 && entity.isDefault()) {
					if (!requestCache) {
						dftIndex = index;
						dftEntity = entity;
						break;
					}
					dftIndex = index;
					dftEntity = entity;
				}
				if (requestCache) {
					// The match is the reverse of onTabChannelSelected: here the selected id must
					// start with the channel id.
					if (selectedId.startsWith(entity.getId())) {
						queryIndex = index;
						queryEntity = entity;
						break;
					}
				}
				index++;
			}
			if (queryIndex != -1) {
				position = queryIndex;
			} else {
				position = dftIndex != -1 ? dftIndex : 0;
			}
		} catch (Exception e) {
			exception = e;
		}
		if (exception == null) {
			try {
				updateNaviTabData(channels, position, false, fullNaviTab);
			} catch (Exception e) {
				exception = e;
			}
		}
		statsNaviResult(channels, fromLocal, fullNaviTab, selectedId, position, dftIndex, dftEntity, queryIndex, queryEntity, exception);
	}

	public void statsNaviResult(List<NaviEntity> channels, boolean isLocal, boolean fullNaviTab, String selectedId, int position, int dftIndex, NaviEntity defaultEntity, int queryIndex, NaviEntity queryEntity, Exception exception) {

	}

	public void updateNaviTabData(List<NaviEntity> navis, int pos, boolean isLocal, boolean isFullTab) {
		// Recorded before the pager changes so that isEnterPosition sees the new entry position
		// for pages created by this update.
		mEnterPosition = pos;
		notifyNaviTabLoaded(isLocal, isFullTab);
		// The adapter is created on the first call only. Later calls hand the new list and
		// position to resetNavis on the existing adapter.
		if (mPagerAdapter == null) {
			mPagerAdapter = new HomePageAdapter(getChildFragmentManager(), navis, PortalType.getInstance().toString());
			if (mShouldResetFirstLayout) {
				try {
					// force the ViewPager to treat its next layout as the first one
					Field field = ViewPager.class.getDeclaredField("mFirstLayout");
					if (field != null) {
						field.setAccessible(true);
						field.set(mViewPagerForSlider, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mViewPagerForSlider.setAdapter(mPagerAdapter);
		} else {
			mPagerAdapter.resetNavis(navis, pos, true);
		}

		mSlidingTabLayout.notifyDataSetChanged();
		// The tab strip is hidden when one channel or none is left, unless a subclass overrides
		// hideIfOnlyOne.
		if (navis.size() <= 1 && hideIfOnlyOne()) {
			mSlidingTabLayout.setVisibility(View.GONE);
		}

		// Position 0 is not set explicitly, and out-of-range positions are skipped.
		// notifyTabPageSelected still receives pos as given.
		if (pos > 0 && pos < mPagerAdapter.getCount()) {
			mViewPagerForSlider.setCurrentItem(pos);
		}
		notifyTabPageSelected(pos);
	}

	private void setNaviData(String id, final boolean onlineDataFetched) {
		// The anonymous task can update the selection when the selected channel is removed; the
		// AtomicReference holds it for that.
		final AtomicReference<String> selectedId = new AtomicReference<>(id);
		// The cache is used only on the hidden-at-creation path (onlineDataFetched false) and only
		// when it is non-empty. It is then filtered and applied synchronously with fromLocal true.
		if (!onlineDataFetched) {
			List<NaviEntity> channels = getChannelListFromCache();
			if (channels != null && !channels.isEmpty()) {
				Iterator<NaviEntity> entityIterator = channels.iterator();
				while (entityIterator.hasNext()) {
					NaviEntity entity = entityIterator.next();
					if (needRemoveChannel(entity)) {
						// Dropping the selected channel clears the selection, so
						// onNaviDataResponse falls back to the default channel.
						if (selectedId.get() != null && selectedId.get().equals(entity.getId())) {
							selectedId.set(null);
						}
						entityIterator.remove();
					}
				}

				onBeforeNaviLoad();
				onNaviDataResponse(channels, selectedId.get(), true);
				return;
			}
		}
		ThreadUtil.execute(new ThreadUtil.Task() {
			public List<NaviEntity> loaded;

			@Override
			public void execute() throws Exception {
				long start = System.currentTimeMillis();
				onBeforeNaviLoad();
				// Runs in ThreadUtil's execute step; callback then passes loaded, which is never
				// null once loadChannelList has returned, to onNaviDataResponse with fromLocal
				// false.
				loaded = loadChannelList();
				if (loaded != null && !loaded.isEmpty()) {
					Iterator<NaviEntity> entityIterator = loaded.iterator();
					while (entityIterator.hasNext()) {
						NaviEntity entity = entityIterator.next();
						if (needRemoveChannel(entity)) {
							if (selectedId.get() != null && selectedId.get().equals(entity.getId())) {
								selectedId.set(null);
							}
							entityIterator.remove();
						}
					}
				}
				long duration = (System.currentTimeMillis() - start);
				// A visible-triggered load takes at least 300 ms in total. For example, a 120 ms
				// load sleeps another 180 ms.
				if (onlineDataFetched && duration < 300) {
					Thread.sleep(300 - duration);
				}
			}

			@Override
			public void callback(Exception e) {
				onNaviDataResponse(loaded, selectedId.get(), false);
			}
		});
	}

	public void preloadSelectedChannelFeed(NaviEntity entity) {
	}

	private void onNaviDataUpdated(List<NaviEntity> loaded, int index, boolean preloadSelectedContent, boolean isFullTab) {
		updateNaviTabData(loaded, index, preloadSelectedContent, isFullTab);
	}

	/**
	 * Reloads the channel list in the background, then reselects the first channel whose id starts
	 * with id; if none matches, position stays 0. preloadSelectedContent also controls feed
	 * preloading and is passed on as isLocal.
	 */
	private void updateNaviData(String id, final boolean preloadSelectedContent) {
		final AtomicReference<String> selectedId = new AtomicReference<>(id);
		ThreadUtil.execute(new ThreadUtil.Task() {
			public List<NaviEntity> loaded;
			public int position;
			public boolean fullTab = true;

			@Override
			public void execute() throws Exception {
				loaded = loadChannelList();
				if (loaded != null && !loaded.isEmpty()) {
					Iterator<NaviEntity> entityIterator = loaded.iterator();
					while (entityIterator.hasNext()) {
						NaviEntity entity = entityIterator.next();
						if (needRemoveChannel(entity)) {
							if (selectedId.get() != null && selectedId.get().equals(entity.getId())) {
								selectedId.set(null);
							}
							entityIterator.remove();
						}
					}
				}
				NaviEntity entity = null;
				if (selectedId.get() != null) {
					int index = 0;
					for (NaviEntity naviEntity : loaded) {
						if (index == 0) {
							fullTab = naviEntity.isBuildIn();
						}
						if (!TextUtils.isEmpty(naviEntity.getId()) && naviEntity.getId().startsWith(selectedId.get())) {
							position = index;
							entity = naviEntity;
							break;
						}
						index++;
					}
				} else {
					// With no selection, fullTab comes from the first channel. This reads index 0,
					// so it assumes the loaded list is not empty.
					fullTab = loaded.get(0).isBuildIn();
				}
				// A feed is preloaded only when a matching channel was found, during the
				// background step.
				if (preloadSelectedContent && entity != null) {
					preloadSelectedChannelFeed(entity);
				}
			}

			@Override
			public void callback(Exception e) {
				// loaded stays null only if execute failed before loadChannelList returned; the
				// current tabs are then left as they are.
				if (loaded == null) {
					return;
				}
				onNaviDataUpdated(loaded, position, preloadSelectedContent, fullTab);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Whether the activity is finishing is passed to the stats helper's pause.
		boolean isFromDeepLink = getActivity().isFinishing();
		mTabStatsHelper.pause(isFromDeepLink);
	}

	public boolean isEnterPosition(int index, String tabId) {
		// True only for the entry position from the last update and only until onTabShowed records
		// that tab id, so each tab counts as an entry page at most once.
		return mEnterPosition == index && !mShowedTab.contains(tabId);
	}

	public void onTabShowed(String tabId) {
		mShowedTab.add(tabId);
		mTabStatsHelper.onTabShowed(tabId);
	}

	public HomePageAdapter getAdapter() {
		return mPagerAdapter;
	}

	/**
	 * These methods delegate per-tab feed data and refresh times to mCacheScope, which
	 * onListenerChange clears whenever the channel list changes.
	 */
	public Object getFeedData(String tabId) {
		return mCacheScope.getFeedData(tabId);
	}

	public Object get(String key, String tabId) {
		return mCacheScope.get(key, tabId);
	}

	public void put(String key, String tabId, Object value) {
		mCacheScope.put(key, tabId, value);
	}

	public void putFeedData(String tabId, Object feedData) {
		mCacheScope.putFeedData(tabId, feedData);
	}

	public boolean needFeedRefresh(String tabId) {
		return mCacheScope.needFeedRefresh(tabId);
	}

	public void updateRefreshTime(String tabId) {
		mCacheScope.updateRefreshTime(tabId);
	}

	public void clear() {
		mCacheScope.clear();
	}

	/**
	 * Inner class, so each page it builds reads the fragment's current referrer, A/B value and
	 * stats page when the page is created.
	 */
	public class HomePageAdapter extends BaseTabPageAdapter {

		private String mPortal;
		private List<NaviEntity> mChannels;

		public HomePageAdapter(FragmentManager fm, List<NaviEntity> channels, String portal) {
			super(fm, channels);
			mChannels = channels;
			mPortal = portal;
		}

		@Override
		public Fragment getItem(int position) {
			// The adapter's channels, which resetNavis replaces (not the list given at construction).
			NaviEntity entity = getItemData(position);
			Bundle bundle = new Bundle();
			bundle.putString("portal", mPortal);
			bundle.putString("page", getStatsPage());
			bundle.putString("referrer", mReferrer);
			bundle.putString("abtest", mABTest);
			// mSelectedIndex and mForceUpdate are inherited from BaseTabPageAdapter. When the
			// forced-update page is the selected one, the child fragment is told not to show its
			// progress bar first.
			if (mSelectedIndex == position && mForceUpdate) {
				bundle.putBoolean("show_progressbar_first", false);
			}
			return getFragmentItem(position, entity, bundle);
		}
	}

}
