/*
 * Paged RecyclerView adapter: positions 0 to size minus one are data rows typed by the subclass,
 * and position size is the footer. onCreateViewHolder wires each new holder's clicks to the
 * adapter's current listeners; onBindViewHolder passes either the item or the footer state;
 * onViewAttachedToWindow feeds the impression tracker. The update methods edit mData and choose a
 * notify call that keeps the footer consistent: a change between empty and non-empty also adds or
 * removes the footer row, so it uses notifyDataSetChanged.
 */
package com.talnero.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sdk.ui.impression.ImpressionTracker;
import com.talnero.base.holder.BaseFooterHolder;
import com.talnero.base.holder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a paged list: the data rows, then one footer row that shows the state of the
 * next page. Subclasses make the data rows and the footer.
 */
public abstract class CommonPageAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of the footer row; data rows must use other types. */
    public static final int TYPE_FOOTER = -1000;

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRecyclerViewHolder<T> holder, T data);
    }

    public interface OnFooterClickListener {
        void onFooterClick(int state);
    }

    /**
     * The adapter owns this list, but getData exposes it directly, so a caller that edits it must
     * also send a matching notify call.
     */
    private final List<T> mData = new ArrayList<>();
    private RequestManager mRequestManager;
    private ImpressionTracker mImpressionTracker;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnFooterClickListener mOnFooterClickListener;
    /**
     * Kept while there is no data and shown as soon as data arrives.
     */
    private int mFooterState = BaseFooterHolder.STATE_NO_MORE;

    public CommonPageAdapter() {
    }

    public CommonPageAdapter(RequestManager requestManager, ImpressionTracker impressionTracker) {
        this.mRequestManager = requestManager;
        this.mImpressionTracker = impressionTracker;
    }

    public abstract int getBasicItemViewType(int position);

    public abstract BaseRecyclerViewHolder<T> onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract BaseFooterHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    /**
     * For example 3 items give 4 rows with the footer at position 3; no items give 0 rows, so no
     * footer.
     */
    @Override
    public int getItemCount() {
        // The footer is shown only under data.
        return mData.isEmpty() ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 3 gives TYPE_FOOTER and positions 0 to 2 go to
        // getBasicItemViewType.
        return position == mData.size() ? TYPE_FOOTER : getBasicItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            final BaseFooterHolder footer = onCreateFooterViewHolder(parent, viewType);
            // The listener reads mFooterState at click time, so it reports the state the footer
            // shows now, not the state it had when created.
            footer.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFooterClickListener != null) {
                        mOnFooterClickListener.onFooterClick(mFooterState);
                    }
                }
            });
            return footer;
        }
        BaseRecyclerViewHolder<T> holder = onCreateBasicItemViewHolder(parent, viewType);
        // getData is read at click time, so a recycled holder reports the item it is bound to now.
        holder.setOnHolderItemClickListener(new BaseRecyclerViewHolder.OnHolderItemClickListener<T>() {
            @Override
            public void onHolderItemClick(BaseRecyclerViewHolder<T> clicked) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(clicked, clicked.getData());
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer is recognised by its holder class, not by its position.
        if (holder instanceof BaseFooterHolder) {
            ((BaseFooterHolder) holder).setState(mFooterState);
        } else {
            ((BaseRecyclerViewHolder<T>) holder).onBindViewHolder(getItem(position));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders that opt in are tracked, and getData is the item last bound, so the tracker
        // counts each object once until it is cleared.
        if (mImpressionTracker != null && holder instanceof BaseRecyclerViewHolder
                && ((BaseRecyclerViewHolder<T>) holder).isSupportImpTracker()) {
            mImpressionTracker.markShown(((BaseRecyclerViewHolder<T>) holder).getData());
        }
    }

    /**
     * The item at position, or null when position is outside the data.
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * refresh true replaces the data with list (a first page); false appends list (a next page).
     */
    public void updateDataAndNotify(List<T> list, boolean refresh) {
        // A refresh with a null or empty list empties the adapter, and the footer row disappears
        // with the data.
        if (refresh) {
            mData.clear();
            if (list != null) {
                mData.addAll(list);
            }
            notifyDataSetChanged();
        } else if (list != null && !list.isEmpty()) {
            // Appending to an empty list also brings in the footer, so a full refresh is sent;
            // otherwise only the new range, e.g. 10 rows plus 5 give notifyItemRangeInserted(10,
            // 5) and the footer moves from 10 to 15. A null or empty page changes nothing.
            boolean wasEmpty = mData.isEmpty();
            int start = mData.size();
            mData.addAll(list);
            if (wasEmpty) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(start, list.size());
            }
        }
    }

    public void removeDataAndNotify(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        // Removing the last item also removes the footer row, so a full refresh is needed.
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    public void insertDataAndNotify(int position, T item) {
        // Clamped into 0 to size, e.g. position 9 with 4 items inserts at 4, the end of the data
        // just before the footer, and -2 inserts at 0.
        int at = Math.max(0, Math.min(position, mData.size()));
        boolean wasEmpty = mData.isEmpty();
        mData.add(at, item);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(at);
        }
    }

    /**
     * One of BaseFooterHolder's STATE_ values.
     */
    public void setFooterState(int state) {
        mFooterState = state;
        // The footer sits at position size; with no data there is no footer row to notify.
        if (!mData.isEmpty()) {
            notifyItemChanged(mData.size());
        }
    }

    public int getFooterState() {
        return mFooterState;
    }

    public RequestManager getRequestManager() {
        return mRequestManager;
    }

    public ImpressionTracker getImpressionTracker() {
        return mImpressionTracker;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        this.mOnFooterClickListener = listener;
    }
}
