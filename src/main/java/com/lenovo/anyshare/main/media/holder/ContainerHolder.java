/*
 * Binds one ContainerModel group header in the local media list, showing a styled title with item
 * count, a thumbnail from the first item, a group check box and expand-dependent background and
 * margins. bindModel sets each part from the model and the holder flags, while updateModel
 * refreshes only the check box. Group selection is derived from the items' own checked state
 * through SelectionUtils, so tapping the operate view checks or unchecks every item and reports
 * the new state to the OpListener.
 */
package com.lenovo.anyshare.main.media.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnero.core.lang.ContentType;
import com.talnero.frame.R;

import java.util.List;

import app.common.AppContext;
import app.wallpaper.WallpaperUtils;
import modules.base.common.ui.utils.SelectionUtils;
import modules.base.common.ui.utils.ThemeUtils;
import modules.base.content.item.file.FileItem;
import modules.base.content.model.BaseModel;
import modules.base.content.model.ContainerModel;
import modules.base.content.model.ItemModel;
import modules.base.image.loader.ItemThumbLoader;
import modules.local.media.thumb.ThumbLoader;
import modules.local.media.thumb.res.ThumbPlaceholders;

public class ContainerHolder extends BaseLocalHolder {
    private static final String TAG = "BaseViewHolder";

    public ContainerHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_container_item, parent, false));
    }

    public TextView mName;
    public View mOperate;
    public ImageView mCheckView;
    public View mCustomView;
    public View mLine;
    public ImageView mThumb;

    /**
     * Set by the adapter before bindModel, because the margins in bindModel depend on it.
     */
    private boolean mIsFirstGroup;
    private boolean mIsShowCheck = true;

    public void setIsFirstGroup(boolean isFirstGroup) {
        mIsFirstGroup = isFirstGroup;
    }

    public void setIsShowCheck(boolean isShowCheck) {
        mIsShowCheck = isShowCheck;
    }

    @Override
    public void initView(View itemView) {
        mName = itemView.findViewById(R.id.container_name);
        mOperate = itemView.findViewById(R.id.container_operate);
        mCheckView = itemView.findViewById(R.id.container_check);
        mThumb = itemView.findViewById(R.id.container_thumb);
        mLine = itemView.findViewById(R.id.container_line);
        mCustomView = itemView.findViewById(R.id.container_custom_view);

        // mIsExpanded is always still true here, so this gives the expanded background; loadExpand
        // reapplies the real state on each bind.
        ThemeUtils.setBackground(itemView, mIsExpanded ? R.color.container_expanded_bg : R.drawable.container_collapsed_bg);
    }

    @Override
    public void bindModel(final BaseModel model, int pos) {
        super.bindModel(model, pos);
        // The model must be a ContainerModel, or this cast throws ClassCastException.
        final ContainerModel container = (ContainerModel) model;

        loadName(container);
        loadExpand();
        loadListener(container);
        loadThumb(container);
        updateCheckView(container);

        // The checks run in order, so the last one that matches wins: the first group gets only a
        // 9dp bottom margin, later groups get 9dp top and bottom, and a collapsed group ends with
        // zero margins whatever its position.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (mIsFirstGroup) {
            params.setMargins(0, 0, 0, WallpaperUtils.dpToPx(9.0F));
        }
        if (!mIsFirstGroup) {
            params.setMargins(0, WallpaperUtils.dpToPx(9.0F), 0, WallpaperUtils.dpToPx(9.0F));
        }
        if (!mIsExpanded) {
            params.setMargins(0, 0, 0, 0);
        }
        itemView.setLayoutParams(params);
    }

    private void loadName(ContainerModel container) {
        // With long open unsupported the title is the localized type name, otherwise the
        // container's own name; the count is appended in both cases.
        SpannableString title = getContainerTitle(container, !mIsSupportLongOpen);
        mName.setText(title);
    }

    private void loadExpand() {
        ThemeUtils.setBackground(itemView, mIsExpanded ? R.color.container_expanded_bg : R.drawable.container_collapsed_bg);
        // The custom view and divider line are shown only while the group is collapsed.
        mCustomView.setVisibility(mIsExpanded ? View.GONE : View.VISIBLE);
        mLine.setVisibility(mIsExpanded ? View.GONE : View.VISIBLE);
    }

    private void loadListener(final ContainerModel container) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpListener != null) {
                    mOpListener.onGroupClick(container);
                }
            }
        });

        mOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpListener == null || !mIsEditable) {
                    return;
                }

                // The group counts as checked only when every item is checked, so a tap on a group
                // of 3 with 2 checked checks all 3, shows the selected drawable and reports true.
                boolean isChecked = isChecked(container);
                setChecked(container, !isChecked);
                mCheckView.setImageResource(!isChecked ? getCheckRes(container.getType()) : R.drawable.check_normal);
                mOpListener.onGroupCheck(v, !isChecked, container);
            }
        });
    }

    @Override
    public void updateModel(BaseModel model) {
        updateCheckView((ContainerModel) model);
    }

    private void updateCheckView(ContainerModel container) {
        // The box is visible only when editable and mIsShowCheck is set, but its image is
        // refreshed whenever editable, so it is already correct if it is shown later.
        mCheckView.setVisibility(mIsEditable && mIsShowCheck ? View.VISIBLE : View.GONE);
        if (mIsEditable) {
            boolean isChecked = isChecked(container);
            mCheckView.setImageResource(isChecked ? getCheckRes(container.getType()) : R.drawable.check_normal);
        }
    }

    private boolean isChecked(ContainerModel container) {
        // An empty item list leaves the loop without returning false, so an empty group reads as
        // checked.
        List<ItemModel> items = container.getItems();
        for (ItemModel item : items) {
            if (!SelectionUtils.isChecked(item)) {
                return false;
            }
        }

        return true;
    }

    private void setChecked(ContainerModel container, boolean isChecked) {
        List<ItemModel> items = container.getItems();
        for (ItemModel item : items) {
            SelectionUtils.setChecked(item, isChecked);
        }
    }


    private static SpannableString getContainerTitle(ContainerModel container, boolean showCount) {
        String title = showCount ? getTitle(container.getType()) : container.getName();
        // For a container named "Camera" holding 12 items the text is "Camera (12)", and both
        // spans cover just the last 5 characters, " (12)", drawn gray at 14dp.
        String countText = " (" + container.getTotalCount() + ")";
        SpannableString spannableString = new SpannableString(title + countText);
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), spannableString.length() - countText.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), spannableString.length() - countText.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private static String getTitle(ContentType type) {
        // A null type, or any type not listed below, such as PHOTO, gives an empty title.
        String title = "";
        if (type == null) {
            return title;
        }

        switch (type) {
            case VIDEO:
                title = AppContext.getContext().getString(R.string.title_video);
                break;
            case APP:
                title = AppContext.getContext().getString(R.string.title_app);
                break;
            case MUSIC:
                title = AppContext.getContext().getString(R.string.title_music);
                break;
            case FILE:
                title = AppContext.getContext().getString(R.string.title_file);
                break;
            default:
                break;
        }

        return title;
    }

    private int getCheckRes(ContentType type) {
        // Every type, including a null one, maps to the selected check drawable.
        int res = R.drawable.check_selected;
        if (type == null) {
            return res;
        }
        switch (type) {
            case VIDEO:
                res = R.drawable.check_selected;
                break;
            case PHOTO:
                res = R.drawable.check_selected;
                break;
            default:
                break;
        }

        return res;
    }


    private void loadThumb(ContainerModel container) {
        // Only the first item supplies the thumbnail: a FileItem loads by its path, any other item
        // goes through ItemThumbLoader, and an empty container shows just the placeholder for its
        // type.
        int placeholder = ThumbPlaceholders.getPlaceholder(container.getType());
        if (container.getItemCount() > 0) {
            ItemModel item = container.getItem(0);
            if (item instanceof FileItem) {
                ThumbLoader.load(itemView.getContext(), item.getPath(), mThumb, placeholder);
            } else {
                ItemThumbLoader.loadThumb(itemView.getContext(), container.getItem(0), mThumb, placeholder);
            }
        } else {
            mThumb.setImageResource(placeholder);
        }
    }
}
