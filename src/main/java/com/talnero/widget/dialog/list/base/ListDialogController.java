/*
 * Base controller for dialogs that show one vertical list. initView connects the RecyclerView in
 * the list_dialog layout to an adapter, and that adapter passes the item count, view type, holder
 * creation and binding on to hooks that subclasses implement. Item holders are inner classes of
 * the controller, so they inflate getItemLayoutRes() with the controller's context and send row
 * taps back to onItemClick.
 */
package com.talnero.widget.dialog.list.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnero.widget.R;

import shared.ui.widget.dialog.core.BaseController;

public abstract class ListDialogController extends BaseController {

    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.list_dialog;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        this.setupRecyclerView(view);
    }

    public RecyclerView.Adapter createAdapter() {
        return new ListDialogAdapter();
    }

    /**
     * Final so the lookup, layout manager and adapter setup stay fixed; to change the adapter,
     * override createAdapter instead. The inflated layout must contain list_dialog_recycler_view.
     */
    public final void setupRecyclerView(View view) {
        recyclerView = ((RecyclerView) view.findViewById(R.id.list_dialog_recycler_view));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(createAdapter());
    }

    public abstract int getItemLayoutRes();

    public abstract int getItemCount2();

    /**
     * Every position reports type 1 unless this is overridden, and that value reaches
     * onCreateItemViewHolder as viewType.
     */
    public int getItemViewType2(int position) {
        return 1;
    }

    public abstract BaseListDialogViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onItemClick(BaseListDialogViewHolder holder);

    public abstract class BaseListDialogViewHolder extends RecyclerView.ViewHolder {

        private SparseArray<View> mViewIdCache = new SparseArray<>();

        /**
         * As an inner class, a holder can only be created through a controller instance, and it
         * uses that controller's context and getItemLayoutRes().
         */
        public BaseListDialogViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(getItemLayoutRes(), parent, false));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ListDialogController.this.onItemClick(BaseListDialogViewHolder.this);
                }
            });

            // Runs inside this constructor, after itemView exists but before a subclass's own
            // field initializers have run, so it can call getView but cannot yet rely on those
            // fields.
            initItemView();
        }

        public abstract void initItemView();

        public void onBindView(int position) {
        }

        /**
         * Caches each child it finds by id, so repeated lookups during binding skip findViewById;
         * a lookup that found null is stored as null and is looked up again on the next call.
         */
        public final View getView(int id) {
            View view = mViewIdCache.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViewIdCache.append(id, view);
            }
            return view;
        }
    }

    public class ListDialogAdapter extends RecyclerView.Adapter<BaseListDialogViewHolder> {

        @Override
        public int getItemCount() {
            return getItemCount2();
        }

        @Override
        public int getItemViewType(int position) {
            return getItemViewType2(position);
        }

        @Override
        public BaseListDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BaseListDialogViewHolder holder, int position) {
            if (holder != null) {
                holder.onBindView(position);
            }
        }
    }
}
