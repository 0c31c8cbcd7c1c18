/*
 * Multi-select list dialog. builder() binds a Builder to this fragment class and its
 * DialogController. On create, the controller copies items, optional subItems and checkedStates
 * out of params. Each row is bound by a CheckItemViewHolder that fills in its texts and sets the
 * check image's selected state from checkedStates. A row click flips that row's state in place and
 * refreshes only that row. On dismiss, the whole checkedStates array goes to the listener if one
 * is set. All arrays are indexed by the same adapter position, so checkedStates, and subItems when
 * given, need at least as many entries as items.
 */
package com.talnero.widget.dialog.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnero.widget.R;
import com.talnero.widget.dialog.base.SIDialogFragment;
import com.talnero.widget.dialog.list.base.ListDialogController;

import shared.ui.widget.dialog.core.BaseBuilder;
import shared.ui.widget.dialog.core.BaseController;
import shared.ui.media.image.util.ImageUtils;

/**
 * 多选List对话框Fragment
 */
public class CheckboxDialogFragment extends SIDialogFragment {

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
        return new Builder(CheckboxDialogFragment.class);
    }

    public static class DialogController extends ListDialogController {

        public String[] items = null;
        public String[] subItems = null;
        public boolean[] checkedStates = null;

        @Override
        public void onDismiss() {
            super.onDismiss();
            if (listener != null) {
                // The array is the params array taken by reference and changed in place by clicks;
                // for example, {true,true} becomes {false,true} after row 0 is tapped.
                listener.onResult(checkedStates);
            }
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // params must be present before the list is counted, because getItemCount2 reads
            // items.length without a guard.
            if (params != null) {
                items = params.items;
                subItems = params.subItems;
                checkedStates = params.checkedStates;
            }
        }

        @Override
        public BaseListDialogViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new CheckItemViewHolder(parent);
        }

        @Override
        public int getItemLayoutRes() {
            return R.layout.o;
        }

        @Override
        public int getItemCount2() {
            // There is one row per item; subItems and checkedStates play no part in the count.
            return items.length;
        }

        @Override
        public void onItemClick(BaseListDialogViewHolder holder) {
            // Flips the flag at the adapter position, for example false to true at position 2,
            // then refreshes just that row instead of notifying the whole list.
            int position = holder.getAdapterPosition();
            checkedStates[position] = !checkedStates[position];
            ((CheckItemViewHolder) holder).updateCheckView(position);
        }

        public void updateCheckState(ImageView imageView, int position) {
            // The image's selected state mirrors checkedStates for that row.
            imageView.setSelected(checkedStates[position]);
        }

        public class CheckItemViewHolder extends BaseListDialogViewHolder {

            public ImageView imageView;
            private TextView textView;
            private TextView subTextView;

            public CheckItemViewHolder(ViewGroup parent) {
                super(parent);
            }

            @Override
            public void initItemView() {
                imageView = (ImageView) getView(R.id.S);
                // The check drawable is fixed here, whereas the radio list can take a per-dialog
                // image.
                ImageUtils.setImageResource(imageView, R.drawable.b);
                textView = (TextView) getView(R.id.U);
                subTextView = (TextView) getView(R.id.T);
            }

            @Override
            public void onBindView(int position) {
                super.onBindView(position);
                bindItemData(position);
                updateCheckView(position);
            }

            public void bindItemData(int position) {
                textView.setText(items[position]);
                // subItems is all or nothing: when given, every position needs an entry; when
                // null, the secondary line is hidden.
                if (subItems == null) {
                    subTextView.setVisibility(View.GONE);
                } else {
                    subTextView.setText(subItems[position]);
                    subTextView.setVisibility(View.VISIBLE);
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
