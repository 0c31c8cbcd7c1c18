/*
 * Base row holder whose constructors all end in the one taking a ready view, which also installs
 * the row click. CommonPageAdapter sets the click listener after creating the holder and calls
 * onBindViewHolder with each item; getData then returns that item for clicks and impression
 * tracking.
 */
package com.talnero.base.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

/**
 * A list row bound to one item of type T. The row's view is either inflated from a layout into
 * parent (not attached) or given ready-made.
 */
public class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Told when the row is clicked; set by the adapter that made the holder.
     */
    public interface OnHolderItemClickListener<T> {
        void onHolderItemClick(BaseRecyclerViewHolder<T> holder);

        /**
         * A child view of the row reported an event (a holder's own event code); ignored unless
         * the listener takes it.
         */
        default void onHolderChildViewEvent(BaseRecyclerViewHolder<T> holder, int event) {
        }
    }

    private final RequestManager mRequestManager;
    /**
     * Null until the first bind, and null again after binding a null item.
     */
    private T mItemData;
    private OnHolderItemClickListener<T> mOnHolderItemClickListener;

    public BaseRecyclerViewHolder(ViewGroup parent, int layoutId) {
        // Without a RequestManager, getRequestManager returns null for such rows.
        this(parent, layoutId, null);
    }

    public BaseRecyclerViewHolder(ViewGroup parent, int layoutId, RequestManager requestManager) {
        this(parent, LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), requestManager);
    }

    public BaseRecyclerViewHolder(ViewGroup parent, View itemView, RequestManager requestManager) {
        super(itemView);
        this.mRequestManager = requestManager;
        // Set once for the holder's life; the listener field is read at click time, so one set
        // later by the adapter still applies, and a click before any listener is set does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHolderItemClickListener != null) {
                    mOnHolderItemClickListener.onHolderItemClick(BaseRecyclerViewHolder.this);
                }
            }
        });
    }

    /**
     * Keeps item as this row's data; subclasses show it and call super first.
     */
    public void onBindViewHolder(T item) {
        // A subclass that skips super leaves getData returning the previous item, which the
        // adapter then hands to click listeners and the tracker.
        this.mItemData = item;
    }

    public T getData() {
        return mItemData;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) itemView.findViewById(id);
    }

    public RequestManager getRequestManager() {
        return mRequestManager;
    }

    public OnHolderItemClickListener<T> getOnHolderItemClickListener() {
        return mOnHolderItemClickListener;
    }

    public void setOnHolderItemClickListener(OnHolderItemClickListener<T> listener) {
        this.mOnHolderItemClickListener = listener;
    }

    /**
     * Whether the adapter records this row's first impression in its ImpressionTracker.
     */
    public boolean isSupportImpTracker() {
        // Off by default; a subclass returns true to have its rows counted.
        return false;
    }
}
