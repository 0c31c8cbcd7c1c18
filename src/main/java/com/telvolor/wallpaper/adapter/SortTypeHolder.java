/*
 * Plain RecyclerView holder that only wraps the row view; SortTypeAdapter looks up the row's child
 * views itself on every bind.
 */
package com.telvolor.wallpaper.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SortTypeHolder extends RecyclerView.ViewHolder {
   public SortTypeHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "view");
   }
}
