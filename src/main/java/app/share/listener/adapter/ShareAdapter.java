/*
 * Binds ShareTarget items to list rows in a MultiType list. onCreateViewHolder inflates the row,
 * and ShareViewHolder looks up its icon and label views once. onBindViewHolder fills those views
 * and sets a click listener that passes the row's item to the ItemCallback given in the
 * constructor.
 */
package app.share.listener.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.share.listener.ItemCallback;
import app.share.model.ShareTarget;

import com.ralbefen.R;

import com.drakeet.multitype.ItemViewBinder;

public class ShareAdapter extends ItemViewBinder<ShareTarget, ShareAdapter.ShareViewHolder> {
    public ItemCallback<ShareTarget> listener;

    public ShareAdapter(ItemCallback<ShareTarget> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, @NonNull final ShareTarget data) {
        holder.bind(data);
        // The listener is replaced on every bind, so a recycled row reports its current item
        // rather than the one it showed before.
        holder.itemView.setOnClickListener(view -> onItemClick(data, view));
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ShareViewHolder(inflater.inflate(R.layout.f, parent, false));
    }

    /**
     * The clicked view is not used; only the bound item reaches the callback.
     */
    private void onItemClick(final ShareTarget data, View view) {
        this.listener.onSelected(data);
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView label;

        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per holder, not on every bind.
            icon = itemView.findViewById(R.id.a);
            label = itemView.findViewById(R.id.e);
        }

        public void bind(final ShareTarget data) {
            icon.setImageDrawable(data.getIcon());
            label.setText(data.getLabel());
        }
    }
}
