/*
 * Shows share targets as icon-and-label cells, using MultiTypeAdapter. setListener registers the
 * ShareTarget binder and has to run before any rows are bound. setData replaces the list and
 * redraws every row. When a cell is clicked, the binder gives the listener the item and its
 * position.
 */
package evsarix.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbefen.R;

import app.share.ShareTargetListener;
import app.share.target.ShareTarget;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;
import com.drakeet.multitype.MultiTypeAdapter;

public class CellAdapter extends MultiTypeAdapter {

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ShareTarget> cellData) {
        setItems(cellData);
        // Full refresh with no diffing, so every visible row binds again.
        notifyDataSetChanged();
    }

    public void setListener(ShareTargetListener listener) {
        register(ShareTarget.class, new CellBinder(listener));
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView labelView;

        public CellViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        public static void bind(CellViewHolder holder, ShareTarget model) {
            holder.bindItem(model);
        }

        public final void bindItem(ShareTarget target) {
            // For a null item the views are left as they are, so a recycled row keeps the icon and
            // label it showed before.
            if (target == null) {
                return;
            }
            iconView.setImageDrawable(target.icon);
            labelView.setText(target.label);
        }

        public final void initView(View itemView) {
            iconView = itemView.findViewById(R.id.iv_icon);
            labelView = itemView.findViewById(R.id.tv_label);
        }

    }

    public static class CellBinder extends ItemViewBinder<ShareTarget, CellViewHolder> {

        public final ShareTargetListener listener;

        public CellBinder(ShareTargetListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public CellViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            // attachToRoot is false because the RecyclerView adds the view itself; parent only
            // supplies the layout params.
            return new CellViewHolder(inflater.inflate(R.layout.item_share_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CellViewHolder holder, @NonNull ShareTarget item) {
            CellViewHolder.bind(holder, item);
            // The click handler is set again on each bind because holders are reused for other
            // items, and the lambda captures the item bound this time.
            holder.itemView.setOnClickListener(v -> onItemClick(item, holder, v));
        }

        private void onItemClick(ShareTarget item, CellViewHolder holder, View v) {
            // The position is read when the cell is clicked, not when it is bound.
            listener.onTargetSelected(item, getPosition(holder));
        }
    }

}
