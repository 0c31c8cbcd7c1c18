// Stand-in for com.chad.library.adapter.base.BaseBinderAdapter of BaseRecyclerViewAdapterHelper 3.x
// (JitPack, not served here): a list adapter whose rows are bound by a binder per item class. Only
// the type is used by the app (BinderAdapter.bindToRecyclerView).
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract and without binders here; the library's open class binds rows through the binders
 * registered per item class.
 */
public abstract class BaseBinderAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<Object> data;

    public BaseBinderAdapter(List<Object> data) {
        this.data = data == null ? new ArrayList<Object>() : data;
    }

    public List<Object> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
