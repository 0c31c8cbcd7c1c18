/*
 * Shows the game list as a four-column grid that is filled by one request with no further pages.
 * Cached data comes from loadLocal. loadNet fetches fresh games, puts the stored history section
 * in front of them and saves the combined list. The span lookup and the spacing decoration both
 * read the adapter's data, so the row kind decides the layout: titles and the footer span the full
 * width, other-game cards take half, and the remaining cards take one column each.
 */
package com.telvolor.wallpaper.widget.gameshowlist;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.wallpaper.game.GameListStore;
import app.wallpaper.net.WallpaperApi;
import com.telvolor.wallpaper.R;
import core.utils.extra.refresh.loading.LoadingIcon;
import com.telvolor.wallpaper.data.enumtype.GameType;
import com.telvolor.wallpaper.data.model.GameModel;
import com.telvolor.wallpaper.widget.ImageWallpaperLoadingIcon;
import com.talnero.base.adapter.CommonPageAdapter;
import com.talnero.base.fragment.BaseRequestListFragment;
import com.talnero.base.widget.pulltorefresh.ActionPullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GameRequestListFragment extends BaseRequestListFragment<GameModel, List<GameModel>> {

    private GridLayoutManager gridLayoutManager;
    private GamePageAdapter gamePageAdapter;
    private int spanCount = 4;
    /**
     * A position equal to the data size is the footer, which has no entry in getData(); checking
     * it first keeps get(position) in range. With spanCount 4, an OTHERGAMES card gets 2 spans, so
     * two fit per row, while other cards get 1, so four fit.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if(position == gamePageAdapter.getData().size()){
                return spanCount;
            }else if(!TextUtils.isEmpty(gamePageAdapter.getData().get(position).tableName)){
                return spanCount;
            }else if(gamePageAdapter.getData().get(position).type == GameType.OTHERGAMES.toValue()){
                return spanCount / 2;
            }
            return 1;
        }
    };

    @Override
    public boolean checkValidResponse(List<GameModel> response) {
        return (response!=null && response.size() !=0 )? true:false;
    }

    @Override
    public boolean checkHasMore(List<GameModel> response) {
        // This is always false, so the list never asks for a next page and the whole list comes
        // from one load.
        return false; }

    @Override
    public int getLoadedCount(List<GameModel> gameModelList) { return gameModelList.size();  }

    @Override
    public CommonPageAdapter createAdapter() {
        // The adapter is also kept in a field because the span lookup and updateAdapterData read
        // it directly.
        gamePageAdapter = new GamePageAdapter(getContext(),getRequestManager(),getImpressionTracker());
        return gamePageAdapter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        gridLayoutManager = new GridLayoutManager(getContext(),spanCount);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        // View type 0 is given a pool size of zero, so views of that type are not reused from the
        // shared pool.
        getRecyclerView().getRecycledViewPool().setMaxRecycledViews(0,0);
        getRecyclerView().addItemDecoration(new GameSpaceItemDecoration());
        getRecyclerView().setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onInitPullToRefreshRecyclerViewEx(ActionPullToRefreshRecyclerView pullToRefreshRecyclerViewEx) {
        pullToRefreshRecyclerViewEx.setPullBackground(getResources().getColor(R.color.white));
        pullToRefreshRecyclerViewEx.setLoadingIcon(getRefreshLoadingIcon());
        pullToRefreshRecyclerViewEx.setSupportRefreshTip(isSupportRefreshTip());
    }

    @Override
    public LoadingIcon getRefreshLoadingIcon() {
        return new ImageWallpaperLoadingIcon(getContext(),true);
    }

    @Override
    public String getLoadingText() {
        return "Loading...";
    }

    @Nullable
    @Override
    public String getLastId() {
        return "";
    }

    @Override
    public List<GameModel> loadNet(String s) throws Exception {
        // The saved list begins with the history section, which starts with its "My Games" title
        // row, and ends with the fetched games. loadLocal replaces that saved section with the
        // current history.
        List<GameModel> gameModelList = GameListStore.getLocalHistoryGameList();
        gameModelList.addAll(WallpaperApi.fetchGameList());
        GameListStore.saveLocalGameList(gameModelList);
        return gameModelList;
    }

    @Override
    public List<GameModel> loadLocal() throws Exception {
        List<GameModel> historyGameList = GameListStore.getLocalHistoryGameList();
        List<GameModel> gameList = GameListStore.getLocalGameList();
        // Drop the saved history section, which may be stale, up to the next title row
        if(gameList != null && gameList.size()>0 && "My Games".equals(gameList.get(0).tableName)){
            // The scan starts after the title at index 0 and stops at the next row with a
            // tableName. For example, saved rows [My Games, a, b, Hot, c] stop at index 3, leaving
            // [Hot, c].
            int end = 1;
            while(end < gameList.size() && TextUtils.isEmpty(gameList.get(end).tableName)){
                end++;
            }
            // The rows are copied into a new list so the result is not a view backed by the stored
            // list.
            gameList = new ArrayList<>(gameList.subList(end, gameList.size()));
        }
        // Prepend the current history section
        if(historyGameList != null && historyGameList.size()>0){
            historyGameList.addAll(gameList);
            return  historyGameList;
        }else {
            // With no history, the trimmed saved list is returned as is, which is null if the
            // store returned null.
            return gameList;
        }
    }

    @Override
    public void updateAdapterData(CommonPageAdapter<GameModel> jobPageAdapter, List<GameModel> data, boolean isLoadMore, boolean previousListIsAnimating) {
        // The adapter argument is not used; the stored gamePageAdapter field receives the data.
        gamePageAdapter.updateDataAndNotify(data,isLoadMore);
    }
}
