/*
 * Binds a game card and handles taps on it. Each bind reports a "show_ve" event for the game and
 * draws either a compact recently played card or a large card, depending on the model's type. A
 * tap with a play URL reports "click_ve" and updates the history list kept by GameListStore. It
 * mirrors each list change in the adapter through GameItemCallback, saves the list and opens the
 * game in GamesBrowserActivity. Because the history section sits at the top of the adapter data,
 * an index in the history list is used unchanged as an adapter position.
 */
package com.telvolor.wallpaper.widget.gameshowlist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ad.stats.PlayItStatusHelper;
import app.util.AnimationUtils;
import com.app.base.util.ScreenUtils;
import app.wallpaper.WallpaperUtils;
import app.wallpaper.game.GameListStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.common.AppContext;
import framework.base.utils.misc.ui.ToastUtils;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.data.enumtype.GameType;
import com.telvolor.wallpaper.data.model.GameModel;
import com.telvolor.wallpaper.ui.GamesBrowserActivity;
import com.talnero.base.holder.BaseRecyclerViewHolder;
import app.player.cache.NetworkChecker;

import java.util.List;

public class GameViewHolder extends BaseRecyclerViewHolder<GameModel> {

    private View rootView;
    private GamePageAdapter.GameItemCallback clickGameItemCallBack;
    public GameViewHolder(ViewGroup parent, View itemView, RequestManager requestManager,GamePageAdapter.GameItemCallback clickGameItemCallBack) {
        super(parent, itemView, requestManager);
        rootView = itemView;
        this.clickGameItemCallBack = clickGameItemCallBack;
    }

    public GameModel getNewItemData(GameModel item){
        // Copies the display and launch fields into a fresh model. The type is not copied and is
        // set by the caller, so the list entry that was tapped keeps its own type.
        GameModel newItemData = new GameModel();
        newItemData.mainTitle = item.mainTitle;
        newItemData.subtitle = item.subtitle;
        newItemData.tableName = item.tableName;
        newItemData.playUrl = item.playUrl;
        newItemData.subImgUrl = item.subImgUrl;
        newItemData.mainImgUrl = item.mainImgUrl;
        newItemData.id = item.id;
        return newItemData;
    }

    /**
     * The game opens only when a network is connected; otherwise a toast is shown. The play URL
     * travels under the "lansatix_privacy_policy_url_key" extra.
     */
    public void goGamePage(GameModel item){
        if(NetworkChecker.isNetworkAvailable(getContext())){
            Intent intent = new Intent(getContext(),GamesBrowserActivity.class);
            intent.putExtra("lansatix_privacy_policy_url_key",item.playUrl);
            intent.putExtra("lansatix_game_id",item.id);
            getContext().startActivity(intent);
        }else {
            ToastUtils.show(getContext().getString(R.string.msg_check_network), 1);
        }
    }

    // Moves an already played game to the front of the history list and opens it
    public boolean isMyGamesLogicHandleSelf(GameModel item,List<GameModel> historyGameModelList){
        // Index 0 holds the title row, so a matching game is reinserted at 1, right under it. For
        // example, tapping c in [My Games, a, b, c] gives [My Games, c, a, b].
        if(historyGameModelList.size()>0) {
            for (int i = 0; i < historyGameModelList.size(); i++) {
                if (historyGameModelList.get(i).id == item.id) {
                    GameModel newItemData = historyGameModelList.get(i);
                    historyGameModelList.remove(i);
                    historyGameModelList.add(1, newItemData);
                    // Remove is sent before insert so that position i still refers to the old slot
                    // in the adapter, which then matches the reordered history list.
                    clickGameItemCallBack.removeItem(i);
                    clickGameItemCallBack.insertItem(1, newItemData);
                    // The reordered list is saved so that the next loadLocal rebuilds the same
                    // order.
                    GameListStore.saveLocalHistoryGameList(historyGameModelList);
                    goGamePage(item);
                    return true;
                }
            }
        }
        // Returns false when no history entry has this id, including when the list is empty;
        // nothing is changed then.
        return false;
    }

    @Override
    public void onBindViewHolder(GameModel item) {
        super.onBindViewHolder(item);

        // An impression is reported on every bind, so a card that is bound again reports again.
        PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
        builder.setEvent("show_ve");
        builder.setPveCur("/Game/" + item.id);
        PlayItStatusHelper impressionPlayStatus = builder.build();
        impressionPlayStatus.report();

        ConstraintLayout gameLayout = rootView.findViewById(R.id.cl_game);
        ImageView imageView = rootView.findViewById(R.id.iv_image);
        TextView titleView = rootView.findViewById(R.id.tv_title);
        TextView subtitleView = rootView.findViewById(R.id.tv_subtitle);
        TextView textTitle = rootView.findViewById(R.id.tv_game_title);

        AnimationUtils.pulse(gameLayout);

        if (item.type == GameType.MYGAMES.toValue()) {
            // The image is a square of 76/360 of the screen width. The multiplication comes before
            // the division so integer math keeps precision; on a 1080px wide screen that is 228px.
            Glide.with(getContext())
                    .load(item.subImgUrl)
                    .override((ScreenUtils.getScreenWidth(getContext()) * 76 / 360),(ScreenUtils.getScreenWidth(getContext()) * 76 / 360))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((WallpaperUtils.dpToPx(6)))))
                    .placeholder(R.mipmap.lansatix_game_suggestion)
                    .error(R.mipmap.lansatix_game_suggestion)
                    .into(imageView);
            // Visibility is set in both branches, so a reused view never keeps the other card
            // style's state.
            textTitle.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            textTitle.setText(item.mainTitle);
        }else {
            // The image is 158/360 of the screen width by 100dp, for example 474px wide on a
            // 1080px screen.
            Glide.with(getContext())
                    .load(item.mainImgUrl)
                    .override((ScreenUtils.getScreenWidth(getContext()) * 158 / 360),(WallpaperUtils.dpToPx( 100)))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((WallpaperUtils.dpToPx(6)))))
                    .placeholder(R.mipmap.lansatix_game_main_default)
                    .error(R.mipmap.lansatix_game_main_default)
                    .into(imageView);
            titleView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
            textTitle.setVisibility(View.GONE);
            titleView.setText(item.mainTitle);
            subtitleView.setText(item.subtitle);

        }

        gameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a play URL, or without the callback, the tap only shows a toast.
                if((!TextUtils.isEmpty(item.playUrl)) && (clickGameItemCallBack != null)) {
                    PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
                    builder.setEvent("click_ve");
                    builder.setPveCur("/Game/" + item.id);
                    PlayItStatusHelper impressionPlayStatus = builder.build();
                    impressionPlayStatus.report();

                    AnimationUtils.pulse(gameLayout);

                    // The history list is read fresh on each tap, edited in place and saved back
                    // after the adapter is told of each change.
                    List<GameModel> historyGameModelList = GameListStore.getLocalHistoryGameList();
                    if (item.type == GameType.OTHERGAMES.toValue()) {
                        // An OTHERGAMES card that is already in history is moved to the front and
                        // opened; the rest of this branch runs only for a game not yet in history.
                        if(isMyGamesLogicHandleSelf(item,historyGameModelList)){return;}
                        // Add the game to the history section, keeping at most four entries
                        GameModel newItemData = getNewItemData(item);
                        newItemData.type = GameType.MYGAMES.toValue();
                        // With no history yet, the "My Games" title row is created and inserted at
                        // 0, then the game at 1, so the section appears at the top of the list.
                        if(historyGameModelList.size() == 0){
                            GameModel gameModel = new GameModel();
                            gameModel.tableName = "My Games";
                            historyGameModelList.add(gameModel);
                            clickGameItemCallBack.insertItem(0,gameModel);
                            historyGameModelList.add(newItemData);
                            clickGameItemCallBack.insertItem(1,newItemData);
                        }else if(historyGameModelList.size()>1 && historyGameModelList.size()<5){
                            // Two to four entries means the title plus up to three games, so
                            // adding one keeps at most four games.
                            historyGameModelList.add(1,newItemData);
                            clickGameItemCallBack.insertItem(1,newItemData);
                        } else {
                            // With five entries, the oldest game at index 4 is dropped before the
                            // new one goes in at 1, so [My Games, a, b, c, d] becomes [My Games,
                            // new, a, b, c].
                            historyGameModelList.remove(4);
                            historyGameModelList.add(1,newItemData);
                            clickGameItemCallBack.removeItem(4);
                            clickGameItemCallBack.insertItem(1,newItemData);
                        }
                        GameListStore.saveLocalHistoryGameList(historyGameModelList);

                        goGamePage(item);
                    }else if(item.type == GameType.MYGAMES.toValue()){
                        // A tap on a history card moves it to the front and opens it. If its id is
                        // not in the stored list, nothing happens.
                        isMyGamesLogicHandleSelf(item,historyGameModelList);
                    }
                }else {
                    Toast.makeText(getContext(),"Plaese chosse other",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
