// Stand-in for com.chad.library.adapter.base.BaseProviderMultiAdapter of BaseRecyclerViewAdapterHelper
// 3.x (JitPack, not served here): a list adapter whose rows of each view type are made by a provider.
// Only the type is used by the app (ProviderAdapter.bindToRecyclerView).
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Without the library's item providers and getItemType, subclasses must create and bind every row
 * themselves.
 */
public abstract class BaseProviderMultiAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<T> data;

    public BaseProviderMultiAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
