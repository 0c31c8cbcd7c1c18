/*
 * ViewPager2 adapter over a list of fragments that already exist: the page count is the list size,
 * and each page is the list's fragment at that position. The list is kept as passed, and getList
 * returns that same object.
 */
package com.telvolor.wallpaper.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telvolor.wallpaper.ui.LansatixPageFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LansatixPagerAdapter extends FragmentStateAdapter {
   private final List<LansatixPageFragment> list;

   @Override
   public int getItemCount() {
      return this.list.size();
   }

   public LansatixPagerAdapter(FragmentActivity activity, List<LansatixPageFragment> list) {
      super(activity);
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(list, "list");
      this.list = list;
   }

   public final List<LansatixPageFragment> getList() {
      return this.list;
   }

   @Override
   public LansatixPageFragment createFragment(int position) {
      // Returns the list's own instance instead of creating a new fragment.
      return (LansatixPageFragment)this.list.get(position);
   }
}
