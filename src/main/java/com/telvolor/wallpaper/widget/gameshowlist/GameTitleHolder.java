/*
 * Binds a section title row: each bind looks up the tv_table_name text view in the inflated row
 * and shows the model's tableName, the same field the adapter uses to choose this holder.
 */
package com.telvolor.wallpaper.widget.gameshowlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.data.model.GameModel;
import com.talnero.base.holder.BaseRecyclerViewHolder;

public class GameTitleHolder extends BaseRecyclerViewHolder<GameModel> {

    private View rootView;
    public GameTitleHolder(ViewGroup parent, View itemView, RequestManager requestManager) {
        super(parent, itemView, requestManager);
        rootView = itemView;
    }

    @Override
    public void onBindViewHolder(GameModel item) {
        super.onBindViewHolder(item);
        TextView tbname = rootView.findViewById(R.id.tv_table_name);
        tbname.setText(item.tableName);
    }
}
