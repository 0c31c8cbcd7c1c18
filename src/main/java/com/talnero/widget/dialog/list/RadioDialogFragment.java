/*
 * Single-choice list dialog. builder() binds a Builder to this fragment class and its
 * DialogController. On create, the controller copies items, subItems, the starting checkedPosition
 * and an optional check image resource from params. Each row is a RadioItemViewHolder that shows
 * as selected only when its position equals checkedPosition. A click moves checkedPosition and
 * refreshes only the previously checked row, if it still has a holder, and the clicked row, rather
 * than rebinding the whole list. On dismiss, the final checkedPosition goes to the listener if one
 * is set.
 */
package com.talnero.widget.dialog.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnero.widget.R;
import com.talnero.widget.dialog.base.SIDialogFragment;
import com.talnero.widget.dialog.list.base.ListDialogController;

import shared.ui.widget.dialog.core.BaseBuilder;
import shared.ui.widget.dialog.core.BaseController;
import shared.ui.media.image.util.ImageUtils;

public class RadioDialogFragment  extends SIDialogFragment {

    public static class Builder extends BaseBuilder<Builder> {
        public DialogController dialogController = new DialogController();

        public Builder(Class<? extends SIDialogFragment> dialogClass) {
            super(dialogClass);
        }

        @Override
        public BaseController buildController() {
            return dialogController;
        }
    }

    public static Builder builder() {
        return new Builder(RadioDialogFragment.class);
    }

    public static class DialogController extends ListDialogController {
        public String[] items = null;
        public String[] subItems = null;
        /**
         * Without params this stays 0, so the first row starts checked.
         */
        public int checkedPosition = 0;
        /**
         * -1, or any value of 0 or less, selects the default drawable R.drawable.a.
         */
        public int checkImageRes = -1;

        @Override
        public void onShow() {
            super.onShow();
        }

        @Override
        public void onDismiss() {
            super.onDismiss();
            if (listener != null) {
                // Reports the last row clicked, or the starting position if no row was clicked.
                listener.onResult(checkedPosition);
            }
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            if (params != null) {
                items = params.items;
                subItems = params.subItems;
                checkedPosition = params.checkedPosition;
                checkImageRes = params.checkImageRes;
            }
        }

        @Override
        public BaseListDialogViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // The image resource is passed into the constructor because the holder sets its image
            // while it is being built.
            return new RadioItemViewHolder(parent, checkImageRes);
        }

        @Override
        public int getItemLayoutRes() {
            return R.layout.o;
        }

        @Override
        public int getItemCount2() {
            // There is one row per item; items must be set, from params, before the list is
            // counted.
            return items.length;
        }

        @Override
        public void onItemClick(BaseListDialogViewHolder holder) {
            // The old row is looked up before checkedPosition changes. The result is null when
            // that row has no holder on screen; it is then bound correctly from checkedPosition
            // when it reappears.
            RecyclerView.ViewHolder lastHolder = recyclerView.findViewHolderForAdapterPosition(checkedPosition);
            checkedPosition = holder.getAdapterPosition();
            // The old row is refreshed against the new value. Moving from 1 to 3 clears row 1,
            // then row 3 is marked. Clicking the checked row again refreshes it twice, and it
            // stays selected.
            if (lastHolder != null) {
                ((RadioItemViewHolder) lastHolder).updateCheckView(lastHolder.getAdapterPosition());
            }
            ((RadioItemViewHolder) holder).updateCheckView(checkedPosition);
        }

        public void updateCheckState(ImageView imageView, int position) {
            // Only one position can equal checkedPosition, so at most one row shows as selected.
            imageView.setSelected(checkedPosition == position);
        }

        public class RadioItemViewHolder extends BaseListDialogViewHolder {

            public ImageView imageView;
            private TextView radioTextView;
            private TextView radioSubTextView;
            private int mCheckImg;

            /**
             * A checkImg of 0 or less falls back to R.drawable.a; the default of -1, for example,
             * gives drawable a.
             */
            public RadioItemViewHolder(ViewGroup parent, int checkImg) {
                super(parent);
                mCheckImg = checkImg;
                // initItemView ran inside super(), before mCheckImg was set: the image is set here.
                ImageUtils.setImageResource(imageView, mCheckImg <= 0 ? R.drawable.a : mCheckImg);
            }

            @Override
            public void initItemView() {
                imageView = (ImageView) getView(R.id.S);
                radioTextView = (TextView) getView(R.id.U);
                radioSubTextView = (TextView) getView(R.id.T);
            }

            @Override
            public void onBindView(int position) {
                super.onBindView(position);
                bindItemData(position);
                updateCheckView(position);
            }

            public void bindItemData(int position) {
                radioTextView.setText(items[position]);
                // subItems is all or nothing: when given, every position needs an entry; when
                // null, the secondary line is hidden.
                if (subItems == null) {
                    radioSubTextView.setVisibility(View.GONE);
                } else {
                    radioSubTextView.setText(subItems[position]);
                    radioSubTextView.setVisibility(View.VISIBLE);
                }
            }

            public void updateCheckView(int position) {
                // If the view lookup found no image, the check-state refresh is skipped.
                if (imageView == null) {
                    return;
                }
                updateCheckState(imageView, position);
            }
        }
    }
}
