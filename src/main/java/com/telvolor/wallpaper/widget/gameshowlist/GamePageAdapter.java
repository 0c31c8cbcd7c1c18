/*
 * Supplies the rows of the game list: a GameModel with a non-empty tableName becomes a section
 * title row, any other becomes a game card, and a footer closes the list. Game cards get a shared
 * callback through which they insert or remove rows. Changes a card makes to the saved history
 * list are then mirrored in the adapter's own data, and the list is notified.
 */
package com.telvolor.wallpaper.widget.gameshowlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.sdk.ui.impression.ImpressionTracker;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.adapter.LansatixFooterHolder;
import com.telvolor.wallpaper.data.enumtype.GameItemType;
import com.telvolor.wallpaper.data.model.GameModel;
import com.talnero.base.adapter.CommonPageAdapter;
import com.talnero.base.holder.BaseFooterHolder;
import com.talnero.base.holder.BaseRecyclerViewHolder;

public class GamePageAdapter extends CommonPageAdapter<GameModel> {
    private Context context;
    /**
     * One callback instance is handed to every game card. It forwards to the base adapter's
     * data-change methods, so the indexes passed in are treated as positions in getData().
     */
    private GameItemCallback clickGameItemCallBack = new GameItemCallback() {
        @Override
        public void removeItem(int i) {
            removeDataAndNotify(i);
        }

        @Override
        public void insertItem(int indexOf, GameModel item) {
            insertDataAndNotify(indexOf, item);
        }
    };

    public GamePageAdapter() {}

    public GamePageAdapter(Context context, RequestManager requestManager, ImpressionTracker impressionTracker) {
        super(requestManager, impressionTracker);
        this.context = context;
    }

    @Override
    public int getBasicItemViewType(int position) {
        // A row is a title exactly when its tableName is non-empty. For example, the "My Games"
        // entry becomes TITLE, and a game with no tableName stays CONTENT.
        GameItemType hanoiItemType = GameItemType.CONTENT;
        if (!TextUtils.isEmpty(getItem(position).tableName)) {
            hanoiItemType = GameItemType.TITLE;
        }
        return hanoiItemType.toValue();
    }

    @Override
    public BaseRecyclerViewHolder<GameModel> onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        int AppListItemTypeValue = GameItemType.CONTENT.toValue();
        View view;
        BaseRecyclerViewHolder holder;
        // Any view type other than CONTENT falls through to a title row.
        if (viewType == AppListItemTypeValue){
            view = LayoutInflater.from(context).inflate(R.layout.item_game_mian,parent,false);
            holder = new GameViewHolder(parent,view,getRequestManager(),clickGameItemCallBack);
            return holder;
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.item_game_title,parent,false);
            holder = new GameTitleHolder(parent,view,getRequestManager());
            return holder;
        }
    }

    @Override
    public BaseFooterHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new LansatixFooterHolder(parent,context.getString(R.string.lansatix_hanoi_bottom_tip),context.getString(R.string.lansatix_got_it),getRequestManager(),true);
    }

    public interface GameItemCallback{
        void removeItem(int i);
        void insertItem(int index,GameModel model);
    }
}
