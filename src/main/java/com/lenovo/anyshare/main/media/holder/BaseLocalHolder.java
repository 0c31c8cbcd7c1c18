/*
 * Base RecyclerView holder for the local media lists, whose constructor passes the item view to
 * initView, while bindModel, updateModel and initView are empty hooks that subclasses override.
 * Display flags and the OpListener are public fields, set through chainable setters that each
 * return the holder itself.
 */
package com.lenovo.anyshare.main.media.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import modules.base.content.model.BaseModel;
import modules.local.media.ui.adapter.listener.OpListener;

public class BaseLocalHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "BaseViewHolder";
    public BaseLocalHolder(View itemView) {
        super(itemView);
        // initView runs during construction, before any subclass field initializers, so a subclass
        // field assigned in initView must not also have an initializer or it will be overwritten
        // once this constructor returns.
        initView(itemView);
    }

    public OpListener mOpListener;
    /**
     * All flags start true, and those defaults are what initView sees, since setters can only run
     * after construction.
     */
    public boolean mIsEditable = true;
    public boolean mIsExpanded = true;
    public boolean mIsShowMore = true;
    public boolean mIsSupportLongOpen = true;


    public BaseLocalHolder setIsEditable(boolean isEditable) {
        this.mIsEditable = isEditable;
        return this;
    }

    public BaseLocalHolder setIsExpanded(boolean isExpanded) {
        this.mIsExpanded = isExpanded;
        return this;
    }

    public BaseLocalHolder setIsShowMore(boolean isShowMore) {
        this.mIsShowMore = isShowMore;
        return this;
    }

    public BaseLocalHolder setIsSupportLongOpen(boolean isSupportLongOpen) {
        this.mIsSupportLongOpen = isSupportLongOpen;
        return this;
    }

    public BaseLocalHolder setOpListener(OpListener listener) {
        this.mOpListener = listener;
        return this;
    }

    public void bindModel(BaseModel model, int pos) {
    }

    public void updateModel(BaseModel model) {
    }

    public void initView(View view) {

    }
}
