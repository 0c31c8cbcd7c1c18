/*
 * Base footer holder that inflates its layout into parent without attaching it and keeps an
 * optional RequestManager. CommonPageAdapter calls setState with one of the STATE_ values on every
 * bind and after each setFooterState, so a subclass's setState must redraw the footer for any of
 * the three states.
 */
package com.talnero.base.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

/**
 * The row after a paged list's data. It shows the state of the next page.
 */
public abstract class BaseFooterHolder extends RecyclerView.ViewHolder {
    /** The next page is loading. */
    public static final int STATE_LOADING = 0;
    /** The next page failed; a click on the footer retries. */
    public static final int STATE_FAILED = 1;
    /** There are no more pages. */
    public static final int STATE_NO_MORE = 2;

    private final RequestManager mRequestManager;

    public BaseFooterHolder(ViewGroup parent, int layoutId, RequestManager requestManager) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        this.mRequestManager = requestManager;
    }

    public abstract void setState(int state);

    public Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // Unchecked cast: the caller's type must match the view or a ClassCastException is thrown
        // where the result is used; null when no view has the id.
        return (V) itemView.findViewById(id);
    }

    public RequestManager getRequestManager() {
        return mRequestManager;
    }
}
