/*
 * Adds spacing around RecyclerView items of view types 0 and 3, treating each run of them as rows
 * of three whose outer columns get wider outside margins. Type 1 items get no spacing and end a
 * run. firstFlowPosition and checkFirstFlow carry the current run's start between getItemOffsets
 * calls, and the getters and setters let callers read or reset it.
 */
package com.telvolor.wallpaper.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
  private final int space;

  private int firstFlowPosition;
  private boolean checkFirstFlow;

  public SpaceItemDecoration(int space) {
    this.space = space;
    this.firstFlowPosition = -1;
    this.checkFirstFlow = true;
  }

  public final boolean getCheckFirstFlow() {
    return checkFirstFlow;
  }


  public final int getFirstFlowPosition() {
    return firstFlowPosition;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view,
                             RecyclerView recyclerView, RecyclerView.State state) {
    int position = recyclerView.getChildLayoutPosition(view);
    // Requires an attached adapter; a rescan queries the type of every item back to the nearest
    // type 1.
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    int type = adapter.getItemViewType(position);
    switch (type) {
      case 0:
      case 3:
        // Stores the first position of a run: the first type 0 or 3 item after the last type 1
        // item before this one. A type 1 item re-arms this, and so does an item above the stored
        // start (scrolling back up), so each run starts again at column 0.
        if (this.checkFirstFlow || position < this.firstFlowPosition) {
          // Items of other types are passed over without ending the run, yet they still count in
          // the column arithmetic below.
          int start = position;
          for (int i = position - 1; i >= 0; i--) {
            int previousType = adapter.getItemViewType(i);
            if (previousType == 1) {
              break;
            }
            if (previousType == 0 || previousType == 3) {
              start = i;
            }
          }
          this.firstFlowPosition = start;
          this.checkFirstFlow = false;
        }

        // Column within the run. Example: space 20 gives column 0 left 20 and right 8, column 1
        // left 8 and right 8, column 2 left 8 and right 16, with bottom 16 for all; the int cast
        // truncates fractions.
        int resPosition = (position - this.firstFlowPosition) % 3;
        switch (resPosition) {
          case 0:
            outRect.left = this.space;
            outRect.right = (int) ((double) this.space * 0.4D);
            break;
          case 1:
            outRect.left = (int) ((double) this.space * 0.4D);
            outRect.right = (int) ((double) this.space * 0.4D);
            break;
          default:
            outRect.left = (int) ((double) this.space * 0.4D);
            outRect.right = (int) ((double) this.space * 0.8D);
        }

        outRect.bottom = (int) ((double) this.space * 0.8D);
        break;
      // Types other than 0, 1 and 3 get no offsets and leave the cached start unchanged.
      case 1:
        this.checkFirstFlow = true;
    }

  }

  public final void setCheckFirstFlow(boolean checkFirstFlow) {
    this.checkFirstFlow = checkFirstFlow;
  }


  public final void setFirstFlowPosition(int firstFlowPosition) {
    this.firstFlowPosition = firstFlowPosition;
  }


}
