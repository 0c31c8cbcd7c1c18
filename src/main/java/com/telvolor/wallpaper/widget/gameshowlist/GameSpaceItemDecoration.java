/*
 * Sets the horizontal spacing of each grid cell from its position and row kind, reading the
 * adapter's data and the stored history list on every call. Title rows get a left inset, and the
 * four history cards get insets that widen the outer edges. Two-column cards get 16dp on the outer
 * side and 6dp on the inner side, with position parity choosing which side is which.
 */
package com.telvolor.wallpaper.widget.gameshowlist;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.WallpaperUtils;
import app.wallpaper.game.GameListStore;
import com.telvolor.wallpaper.data.model.GameModel;

import java.util.List;

public class GameSpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call zeroes the rect, so any side not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state);
        int adapterPosition = parent.getChildLayoutPosition(view);
        GamePageAdapter gamePageAdapter = (GamePageAdapter) parent.getAdapter();
        List<GameModel> gameModelList = gamePageAdapter.getData();

        // The footer position has no data entry and keeps no offsets.
        if (adapterPosition == gameModelList.size()) return;

        if (!TextUtils.isEmpty(gameModelList.get(adapterPosition).tableName)) {
            outRect.left = WallpaperUtils.dpToPx(16);


        }else if(GameListStore.getLocalHistoryGameList().size() == 0 || adapterPosition > GameListStore.getLocalHistoryGameList().size()){
            // Two-column items: the column parity depends on how many rows precede them
            if(adapterPosition > GameListStore.getLocalHistoryGameList().size() && adapterPosition <= (GameListStore.getLocalHistoryGameList().size()+5)){
                // (H + 2) % 2 is 0 exactly when the history size H is even. With H = 5 (a title
                // plus four games), positions 6 to 10 take the else branch: even positions get
                // 16dp left and 6dp right, and odd positions get the reverse.
                if ((GameListStore.getLocalHistoryGameList().size() + 2) % 2 == 0) {
                    if (adapterPosition % 2 == 0) {
                        outRect.left = WallpaperUtils.dpToPx(6);
                        outRect.right = WallpaperUtils.dpToPx(16);
                    }else {
                        outRect.left = WallpaperUtils.dpToPx(16);
                        outRect.right = WallpaperUtils.dpToPx(6);
                    }
                }else {
                    if (adapterPosition % 2 == 0) {
                        outRect.left = WallpaperUtils.dpToPx(16);
                        outRect.right = WallpaperUtils.dpToPx(6);
                    }else {
                        outRect.left = WallpaperUtils.dpToPx(6);
                        outRect.right = WallpaperUtils.dpToPx(16);
                    }
                }
            }else {
                // Past H + 5 the test flips, since (H + 7) % 2 is 0 when H is odd. With H = 5, an
                // even position such as 12 gets 6dp left and 16dp right.
                if ((GameListStore.getLocalHistoryGameList().size() + 7) % 2 == 0) {
                    if (adapterPosition % 2 == 0) {
                        outRect.left = WallpaperUtils.dpToPx(6);
                        outRect.right = WallpaperUtils.dpToPx(16);

                    }else {
                        outRect.left = WallpaperUtils.dpToPx(16);
                        outRect.right = WallpaperUtils.dpToPx(6);
                    }

                }else {

                    if (adapterPosition % 2 == 0) {

                        outRect.left = WallpaperUtils.dpToPx(16);

                        outRect.right = WallpaperUtils.dpToPx(6);

                    }else {

                        outRect.left = WallpaperUtils.dpToPx(6);

                        outRect.right = WallpaperUtils.dpToPx(16);

                    }
                }
            }
        }else {
            // Four-column row of recently played games
            if (adapterPosition == 1) {
                // This branch is reached only when history exists and the position lies within it.
                // Positions 1 to 4 are the history cards, with 16dp at both outer edges, and the
                // gaps between neighbouring cards add up to 11dp, 12dp and 11dp.
                outRect.left = WallpaperUtils.dpToPx(16);
            }else if(adapterPosition == 2) {
                outRect.right = WallpaperUtils.dpToPx(6);
                outRect.left = WallpaperUtils.dpToPx(11);
            }else if(adapterPosition == 3){
                outRect.right = WallpaperUtils.dpToPx(11);
                outRect.left = WallpaperUtils.dpToPx(6);
            }else if( adapterPosition == 4){
                outRect.right = WallpaperUtils.dpToPx(16);
            }
        }
    }
}
