/*
 * Drives the paged list: onViewCreated builds the adapter and wires clicks, loadLocalThenNet reads
 * the cache, and loadFirstPage and loadNextPage both go through request, which runs loadNet on a
 * worker and hands the result to onResponse. mGeneration is the shared guard: each request and
 * each clearAllRequestTask raises it, and a callback whose captured number differs, or that
 * arrives after the view is gone, is dropped. mLoading blocks a next-page request while another
 * runs; only onResponse advances pageIndex and mHasMore.
 */
package com.talnero.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sdk.ui.impression.ImpressionTracker;
import com.talnero.base.adapter.CommonPageAdapter;
import com.talnero.base.holder.BaseFooterHolder;
import com.talnero.base.holder.BaseRecyclerViewHolder;
import com.talnero.base.widget.pulltorefresh.ActionPullToRefreshRecyclerView;
import com.talnero.frame.R;

import core.utils.extra.refresh.loading.LoadingIcon;
import framework.base.utils.env.thread.ThreadUtil;

/**
 * A paged list fed by a request. T is the item type, D the type of one page's response.
 *
 * On view creation the cached page (loadLocal) is shown first, then the first page is requested
 * (loadNet) when isNeedRefresh(). Pages are counted by pageIndex: 0 is the first page, and it goes
 * up by one after each page that arrives. Scrolling to the end requests the next page while
 * checkHasMore() said there is one; pulling the list down requests the first page again. Requests
 * run off the main thread; their results are handled on it.
 */
public abstract class BaseRequestListFragment<T, D> extends BaseFragment {

    protected RecyclerView mRecyclerView;
    /**
     * 0 means no page has arrived since the last reset; request treats a call made at 0 as a
     * refresh.
     */
    protected int pageIndex = 0;
    /** pageIndex before the running first-page request reset it. */
    private int mPageIndexBeforeRefresh;
    /** true while the running first-page request was started by the fragment, not by the user. */
    protected boolean mIsRefreshTriggeredAuto = true;

    private RequestManager requestManager;
    private ImpressionTracker impressionTracker;
    private CommonPageAdapter<T> mAdapter;
    private ActionPullToRefreshRecyclerView mRefreshLayout;
    private View mLoadingView;
    private FrameLayout mErrorContainer;
    /**
     * Set only from checkHasMore of a valid page; it stays false until the first page arrives,
     * which keeps loadNextPage idle.
     */
    private boolean mHasMore;
    /**
     * True from request until the current generation's callback runs, or until
     * clearAllRequestTask.
     */
    private boolean mLoading;
    /** Goes up whenever running requests are dropped; a result of an older generation is ignored. */
    private int mGeneration;

    // ---- what a list says about itself ----

    /**
     * The page after lastId (null for the first page), read from the network. Runs off the main
     * thread.
     */
    public abstract D loadNet(String lastId) throws Exception;

    /**
     * The cached first page, or null. Runs off the main thread.
     */
    public D loadLocal() throws Exception {
        // Returning null makes loadLocalThenNet go straight to the first request, with the loading
        // view shown.
        return null;
    }

    public abstract CommonPageAdapter<T> createAdapter();

    /**
     * Puts a page into the adapter: isRefresh for the first page (replaces the data), isEmpty when
     * the adapter had no data before.
     */
    public abstract void updateAdapterData(CommonPageAdapter<T> adapter, D response, boolean isRefresh, boolean isEmpty);

    public abstract boolean checkHasMore(D response);

    public abstract boolean checkValidResponse(D response);

    /**
     * How many items a page brought (shown in the refresh tip).
     */
    public int getLoadedCount(D response) {
        // With this default the refresh tip reports zero items unless a subclass overrides it.
        return 0;
    }

    /**
     * The cursor passed to loadNet for the next page.
     */
    @Nullable
    public String getLastId() {
        // With this default, loadNet receives null for next pages as well.
        return null;
    }

    public int getErrorLayoutId() {
        return R.layout.talnero_request_list_error;
    }

    public String getLoadingText() {
        return "";
    }

    @Nullable
    public LoadingIcon getRefreshLoadingIcon() {
        return null;
    }

    /**
     * Whether the first page is requested after the cached page is shown.
     */
    public boolean isNeedRefresh() {
        return true;
    }

    public boolean isEnablePullRefresh() {
        return true;
    }

    public boolean isSupportRefreshTip() {
        return false;
    }

    /**
     * Lets the list set up its pull-to-refresh view (background, icon, tips).
     */
    public void onInitPullToRefreshRecyclerViewEx(ActionPullToRefreshRecyclerView pullToRefreshRecyclerView) {
    }

    public void onItemClick(BaseRecyclerViewHolder<T> holder, T data) {
    }

    // ---- the fragment ----

    @Override
    public int getContentViewLayout() {
        return R.layout.talnero_request_list_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Glide.with(this) ties image loads to this fragment's lifecycle; a fresh tracker per view
        // means impressions start over after the view is recreated.
        requestManager = Glide.with(this);
        impressionTracker = new ImpressionTracker();
        initView(view);
        // initView runs first so mRecyclerView exists, and createAdapter can use getRequestManager
        // and getImpressionTracker, which are set just above.
        mAdapter = createAdapter();
        mAdapter.setOnItemClickListener(new CommonPageAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(BaseRecyclerViewHolder<T> holder, T data) {
                BaseRequestListFragment.this.onItemClick(holder, data);
            }
        });
        mAdapter.setOnFooterClickListener(new CommonPageAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(int state) {
                // Only a failed footer retries; clicks in the loading or no-more state do nothing.
                if (state == BaseFooterHolder.STATE_FAILED) {
                    loadNextPage();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setPullToRefreshEnabled(isEnablePullRefresh());
        onInitPullToRefreshRecyclerViewEx(mRefreshLayout);
        // Loading starts only after the adapter and listeners are in place, because the callbacks
        // update them.
        loadLocalThenNet();
    }

    /**
     * Finds the list's views; subclasses call this first, then set up mRecyclerView.
     */
    public void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.request_list_refresh);
        // mRecyclerView is the refresh layout's inner list, so the adapter and the scroll listener
        // go on that list.
        mRecyclerView = mRefreshLayout.getRefreshableView();
        mLoadingView = view.findViewById(R.id.request_list_loading);
        mErrorContainer = view.findViewById(R.id.request_list_error_container);
        TextView loadingText = view.findViewById(R.id.request_list_loading_text);
        loadingText.setText(getLoadingText());
        mRefreshLayout.setOnRefreshListener(new ActionPullToRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the refresh as user-started so onResponse may show the tip; no loading
                // view is requested because the pull indicator already shows.
                mIsRefreshTriggeredAuto = false;
                loadFirstPage(false);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires on every downward scroll step at the bottom; loadNextPage drops the
                // repeats while a request runs.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Runs before super so late callbacks find a new generation and return instead of touching
        // views that are being destroyed.
        clearAllRequestTask();
        super.onDestroyView();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public ActionPullToRefreshRecyclerView getRefreshLayout() {
        return mRefreshLayout;
    }

    public CommonPageAdapter<T> getAdapter() {
        return mAdapter;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public ImpressionTracker getImpressionTracker() {
        return impressionTracker;
    }

    public void resetPageIndex() {
        pageIndex = 0;
    }

    /**
     * Drops the running requests: their results are not shown.
     */
    public void clearAllRequestTask() {
        // Requests already running still finish on their worker; only their callbacks are ignored,
        // because their captured generation no longer matches.
        mGeneration++;
        // Cleared so loadNextPage is not blocked by a request whose result will never be applied.
        mLoading = false;
    }

    /**
     * Requests the first page again (after an error, or when the list's query changed).
     */
    public void loadNetDataForRetryClick() {
        clearAllRequestTask();
        mIsRefreshTriggeredAuto = false;
        loadFirstPage(true);
    }

    // ---- loading ----

    private void loadLocalThenNet() {
        // Captured before the worker starts, so a clear or a request issued meanwhile, such as a
        // pull refresh, makes the cached page be ignored.
        final int generation = mGeneration;
        showLoading(true);
        ThreadUtil.execute(new ThreadUtil.Task() {
            private D local;

            @Override
            public void execute() throws Exception {
                local = loadLocal();
            }

            @Override
            public void callback(Exception e) {
                if (generation != mGeneration || getView() == null) {
                    return;
                }
                // The cached page is shown only if it loaded without error, is non-null and passes
                // checkValidResponse.
                boolean shown = e == null && local != null && checkValidResponse(local);
                if (shown) {
                    updateAdapterData(mAdapter, local, true, mAdapter.getData().isEmpty());
                    showLoading(false);
                }
                if (isNeedRefresh()) {
                    mIsRefreshTriggeredAuto = true;
                    // When the cache was shown the loading view stays hidden; otherwise it stays
                    // up until the network answers.
                    loadFirstPage(!shown);
                } else if (!shown) {
                    showLoading(false);
                    showError(true);
                }
            }
        });
    }

    private void loadFirstPage(boolean showLoadingView) {
        // Only a nonzero index is saved, so a second refresh started before the first returns
        // keeps the older value. For example, at pageIndex 3 a pull saves 3, and if that refresh
        // fails over visible rows, onResponse restores 3 so next pages continue.
        if (pageIndex != 0) {
            mPageIndexBeforeRefresh = pageIndex;
        }
        resetPageIndex();
        showError(false);
        // The loading view covers only an empty list; with data on screen the old rows stay
        // visible.
        if (showLoadingView && mAdapter.getData().isEmpty()) {
            showLoading(true);
        }
        request(null);
    }

    private void loadNextPage() {
        // Refused while any request runs, after a page said there is no more, or before a first
        // page has arrived since the last reset.
        if (mLoading || !mHasMore || pageIndex == 0) {
            return;
        }
        mAdapter.setFooterState(BaseFooterHolder.STATE_LOADING);
        request(getLastId());
    }

    private void request(final String lastId) {
        mLoading = true;
        // Each request takes a new generation, so a newer request makes an older one's result be
        // ignored, e.g. a pull refresh drops a next page still in flight.
        final int generation = ++mGeneration;
        // Captured now because pageIndex can change before the callback runs.
        final boolean isRefresh = pageIndex == 0;
        ThreadUtil.execute(new ThreadUtil.Task() {
            private D response;

            @Override
            public void execute() throws Exception {
                response = loadNet(lastId);
            }

            @Override
            public void callback(Exception e) {
                if (generation != mGeneration || getView() == null) {
                    return;
                }
                // Cleared only for the current generation; a stale callback leaves the flag to the
                // request that owns it.
                mLoading = false;
                onResponse(response, e, isRefresh);
            }
        });
    }

    private void onResponse(D response, Exception e, boolean isRefresh) {
        // An exception or a response rejected by checkValidResponse is a failure;
        // checkValidResponse gets null when loadNet returned null without throwing.
        boolean valid = e == null && checkValidResponse(response);
        if (isRefresh) {
            showLoading(false);
            // Any first-page answer, valid or not, ends both the loading view and the pull
            // indicator.
            mRefreshLayout.setRefreshing(false);
        }
        if (!valid) {
            // An empty list shows the error view; a failed refresh over existing rows restores the
            // saved pageIndex; a failed next page turns the footer into a retry.
            if (isRefresh && mAdapter.getData().isEmpty()) {
                showError(true);
            } else if (isRefresh) {
                pageIndex = mPageIndexBeforeRefresh;
            } else {
                mAdapter.setFooterState(BaseFooterHolder.STATE_FAILED);
            }
            return;
        }
        updateAdapterData(mAdapter, response, isRefresh, mAdapter.getData().isEmpty());
        mHasMore = checkHasMore(response);
        // E.g. the first page sets pageIndex to 1, which enables next pages; every later page adds
        // one.
        pageIndex++;
        // While more pages exist the footer shows loading, because scrolling it into view triggers
        // the next request.
        mAdapter.setFooterState(mHasMore ? BaseFooterHolder.STATE_LOADING : BaseFooterHolder.STATE_NO_MORE);
        // The tip appears only for user-started refreshes (a pull or a retry), never for the
        // automatic first load.
        if (isRefresh && !mIsRefreshTriggeredAuto && isSupportRefreshTip()) {
            mRefreshLayout.showRefreshTip(getString(R.string.talnero_refresh_tip, getLoadedCount(response)));
        }
    }

    private void showLoading(boolean show) {
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showError(boolean show) {
        if (!show) {
            mErrorContainer.setVisibility(View.GONE);
            return;
        }
        // The error layout is inflated once and reused; the retry click goes on the view with id
        // request_list_retry, or on the whole layout when it has none.
        if (mErrorContainer.getChildCount() == 0) {
            View error = LayoutInflater.from(mErrorContainer.getContext()).inflate(getErrorLayoutId(), mErrorContainer, false);
            View retry = error.findViewById(R.id.request_list_retry);
            (retry != null ? retry : error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadNetDataForRetryClick();
                }
            });
            mErrorContainer.addView(error);
        }
        mErrorContainer.setVisibility(View.VISIBLE);
    }
}
