/*
 * Shows a list of sort types, each row holding its name and a check mark that appears only when
 * that name matches the preselected value's name. Tapping a row hands that row's PageSortType to
 * the listener. The adapter itself never changes which row is marked, since value is fixed at
 * construction.
 */
package com.telvolor.wallpaper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.data.model.PageSortType;

import app.wallpaper.listener.PageSortListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SortTypeAdapter extends RecyclerView.Adapter<SortTypeHolder> {
   private final PageSortType value;
   private final ArrayList<PageSortType> typeList;
   private final PageSortListener iOnItemClick;

   public SortTypeAdapter(PageSortType value, ArrayList<PageSortType> typeList, PageSortListener iOnItemClick) {
      super();
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(typeList, "typeList");
      Intrinsics.checkNotNullParameter(iOnItemClick, "iOnItemClick");
      this.value = value;
      this.typeList = typeList;
      this.iOnItemClick = iOnItemClick;
   }

   @Override
   public int getItemCount() {
      return this.typeList.size();
   }

   @Override
   public void onBindViewHolder(SortTypeHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      TextView txt_name = (TextView)holder.itemView.findViewById(R.id.txt_name);
      ImageView img_select = (ImageView)holder.itemView.findViewById(R.id.img_select);
      String name = this.typeList.get(position).getName();
      txt_name.setText(name);
      // Matching is by name, not by object identity, and areEqual is null-safe; two entries with
      // the same name would both show the mark.
      if (Intrinsics.areEqual(name, this.value.getName())) {
         img_select.setVisibility(View.VISIBLE);
      } else {
         img_select.setVisibility(View.INVISIBLE);
      }

      // The lambda captures the position from this bind, so it reports whatever the list holds at
      // that index when the row is tapped.
      holder.itemView.setOnClickListener(clickedView -> {
         this.iOnItemClick.onSortChanged((PageSortType)this.typeList.get(position));
      });
   }

   @Override
   public SortTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because RecyclerView adds the row to the parent itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_type, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…sort_type, parent, false)");
      return new SortTypeHolder(view);
   }
}
