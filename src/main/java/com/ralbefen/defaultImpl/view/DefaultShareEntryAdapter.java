/*
 * Keeps its own list of share targets; setItems replaces it and redraws every cell. Each bound
 * cell shows the target's icon and label, and its click listener hands the target bound at that
 * position to listener.onSelected.
 */
package com.ralbefen.defaultImpl.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbefen.R;

import app.share.listener.ItemCallback;
import app.share.model.ShareTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * The share targets of one share page as icon-and-label cells; a tap hands the target to the
 * listener.
 */
public class DefaultShareEntryAdapter extends RecyclerView.Adapter<DefaultShareEntryAdapter.EntryHolder> {

    private final ItemCallback<ShareTarget> listener;
    /**
     * Filled only by setItems, so later changes to the caller's list do not show until setItems
     * runs again.
     */
    private final List<ShareTarget> items = new ArrayList<>();

    public DefaultShareEntryAdapter(ItemCallback<ShareTarget> listener) {
        this.listener = listener;
    }

    public void setItems(List<ShareTarget> targets) {
        items.clear();
        // A null list empties the grid.
        if (targets != null) {
            items.addAll(targets);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
        ShareTarget target = items.get(position);
        holder.icon.setImageDrawable(target.getIcon());
        holder.label.setText(target.getLabel());
        // The click listener is set on every bind, so a recycled cell reports the target it now
        // shows rather than an earlier one.
        holder.itemView.setOnClickListener(v -> {
            // With no listener, taps are ignored.
            if (listener != null) {
                listener.onSelected(target);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EntryHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        EntryHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            label = itemView.findViewById(R.id.tv_label);
        }
    }
}
