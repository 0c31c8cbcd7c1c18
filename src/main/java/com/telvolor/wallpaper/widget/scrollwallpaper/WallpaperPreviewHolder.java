/*
 * Holds the image and video views found in an inflated preview item, so binding does not repeat
 * view lookups.
 */
package com.telvolor.wallpaper.widget.scrollwallpaper;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvolor.wallpaper.R;
import com.talnero.siplayer.external.ui.SIVideoView;

public class WallpaperPreviewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    /**
     * Looked up together with imageView; WallpaperPreviewAdapter in this package binds only
     * imageView.
     */
    public SIVideoView siVideoView;
    public WallpaperPreviewHolder(@NonNull View itemView) {
        super(itemView);

        // Either field is null if item_lansatix_preview has no view with that id.
        imageView = itemView.findViewById(R.id.imageView);
        siVideoView = itemView.findViewById(R.id.siVideoView);
    }
}
