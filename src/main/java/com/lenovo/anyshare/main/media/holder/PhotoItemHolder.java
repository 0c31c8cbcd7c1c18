/*
 * Binds one photo ItemModel in the local media grid as a square thumbnail with a check mark and a
 * cover over items that cannot be selected. Taps and long presses behave differently in and out of
 * edit mode, updating selection through SelectionUtils and reporting to the OpListener, and
 * updateModel refreshes only the check mark and cover.
 */
package com.lenovo.anyshare.main.media.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lenovo.anyshare.widget.RectFrameLayout;
import com.talnero.core.lang.ContentType;
import com.talnero.frame.R;

import modules.base.common.ui.utils.SelectionUtils;
import modules.base.content.model.BaseModel;
import modules.base.content.model.ItemModel;
import modules.base.image.loader.ItemThumbLoader;
import modules.local.media.thumb.res.ThumbPlaceholders;

public class PhotoItemHolder extends BaseLocalHolder {
    private static final String TAG = "BaseViewHolder";
    private ImageView mCheckView;
    public ImageView mThumb;
    private View mCover;
    private RectFrameLayout mRoot;

    public PhotoItemHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_photo_item, parent, false));
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        mRoot = itemView.findViewById(R.id.photo_root);
        // A ratio of 1 keeps each cell square.
        mRoot.setRatio(1f);
        mCheckView = itemView.findViewById(R.id.photo_check);
        mThumb = itemView.findViewById(R.id.photo_thumb);
        mCover = itemView.findViewById(R.id.photo_cover);
    }

    @Override
    public void bindModel(BaseModel m, int position) {
        super.bindModel(m, position);
        final ItemModel item = (ItemModel) m;
        loadThumb(item);
        loadListener(item);
        updateCheckView(item);
    }

    @Override
    public void updateModel(BaseModel m) {
        updateCheckView((ItemModel) m);
    }

    private void loadListener(final ItemModel item) {
        mThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpListener == null) {
                    return;
                }
                // In edit mode a tap toggles selection, and an item that cannot be selected is
                // still reported, with a null view and false, so the listener can react; outside
                // edit mode the tap opens the item.
                if (mIsEditable) {
                    if (SelectionUtils.isSelectable(item)) {
                        boolean isChecked = SelectionUtils.isChecked(item);
                        SelectionUtils.setChecked(item, !isChecked);
                        // isChecked holds the state before the toggle, so a previously unchecked
                        // item now shows the selected drawable.
                        mCheckView.setImageResource(isChecked ? R.drawable.check_normal : R.drawable.check_selected);
                        mOpListener.onItemCheck(v, !isChecked, item);
                    } else {
                        mOpListener.onItemCheck(null, false, item);
                    }
                } else {
                    mOpListener.onItemOpen(item, null);
                }
            }
        });

        mThumb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOpListener == null) {
                    return true;
                }

                // In edit mode a long press opens the item; otherwise it first enters edit mode
                // and then checks the pressed item. Returning true in every case consumes the
                // press, so the tap handler does not also run.
                if (mIsEditable) {
                    mOpListener.onItemOpen(item, null);
                } else {
                    mOpListener.onEnterEditMode();

                    if (SelectionUtils.isSelectable(item)) {
                        SelectionUtils.setChecked(item, true);
                        mCheckView.setImageResource(R.drawable.check_selected);
                        mOpListener.onItemCheck(v, true, item);
                    } else {
                        mOpListener.onItemCheck(null, false, item);
                    }
                }

                return true;
            }
        });
    }

    private void updateCheckView(ItemModel item) {
        // The check mark shows only in edit mode, but the cover marks non-selectable items in both
        // modes.
        mCheckView.setVisibility(mIsEditable ? View.VISIBLE : View.GONE);

        if (SelectionUtils.isSelectable(item)) {
            mCover.setVisibility(View.GONE);
            mCheckView.setImageResource(SelectionUtils.isChecked(item) ? R.drawable.check_selected : R.drawable.check_normal);
        } else {
            mCover.setVisibility(View.VISIBLE);
            mCheckView.setImageResource(R.drawable.check_normal);
        }
    }

    public void loadThumb(ItemModel item) {
        // The placeholder is always the PHOTO one, whatever the item's own type.
        int placeHolderId = ThumbPlaceholders.getPlaceholder(ContentType.PHOTO);
        ItemThumbLoader.loadThumb(itemView.getContext(), item, mThumb, placeHolderId);
    }
}
