/*
 * Pads the item list so that a pager can wrap around. With an offset n, resortList places the last
 * n items (cycling through whole copies when n exceeds the size) before the data and the first n
 * items after it. mPositionMapping records which source index each padded slot shows. The position
 * helpers translate between padded pager positions and source indices, and each returns its input
 * unchanged when the offset is 0.
 */
package com.talnero.base.widget.cyclic;

import android.util.SparseArray;

import com.talnero.base.adapter.BaseViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CyclicViewpagerAdapter<T> extends BaseViewPagerAdapter<T> {
    /**
     * Maps each padded position to its source index; cleared and refilled on every updateData.
     */
    private SparseArray<Integer> mPositionMapping = new SparseArray<>();
    private int mOffset;

    private boolean canCycle() {
        return this.mOffset > 0;
    }

    private void resortItem(List<T> list, List<T> srcList, int from, int to) {
        // Empty or out-of-range spans add nothing. When mOffset is a multiple of the size, the
        // leading and trailing partial spans have from equal to to and are skipped.
        if (from < to && from >= 0 && to <= srcList.size()) {
            for(int i = from; i < to; ++i) {
                this.mPositionMapping.put(list.size(), i);
                list.add(srcList.get(i));
            }

        }
    }

    private List<T> resortList(List<T> list) {
        List<T> cloneList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            // For [A,B,C] with offset 1 this builds [C,A,B,C,A], with mapping 0→2, 1→0, 2→1, 3→2,
            // 4→0. An offset of 4 adds one whole copy plus one item on each side, giving 3 + 2×4 =
            // 11 pages.
            this.resortItem(cloneList, list, list.size() - this.mOffset % list.size(), list.size());

            for(int i = 0; i < this.mOffset / list.size(); ++i) {
                this.resortItem(cloneList, list, 0, list.size());
            }

            this.resortItem(cloneList, list, 0, list.size());

            for(int i = 0; i < this.mOffset / list.size(); ++i) {
                this.resortItem(cloneList, list, 0, list.size());
            }

            this.resortItem(cloneList, list, 0, this.mOffset % list.size());
            return cloneList;
        } else {
            return cloneList;
        }
    }

    public int getActualPosition(int position) {
        return !this.canCycle() ? position : this.getNormalPosition(position) + this.mOffset;
    }

    public int getNormalCount() {
        // Subtracts the padding on both sides; 5 padded pages with offset 1 give 3.
        return !this.canCycle() ? this.getCount() : this.getCount() - 2 * this.mOffset;
    }

    public int getNormalPosition(int position) {
        if (!this.canCycle()) {
            return position;
        } else {
            Integer integer = this.mPositionMapping.get(position);
            // Positions with no mapping fall back to source index 0.
            return integer == null ? 0 : integer;
        }
    }

    public int getOffset() {
        return !this.canCycle() ? 0 : this.mOffset;
    }

    public int getPagerPosition(int position) {
        return !this.canCycle() ? position : position + this.mOffset;
    }

    @Override
    public void updateData(List<T> list) {
        // Lists of two or more items get one item of padding on each side; a single item, an empty
        // list or null does not cycle.
        this.updateData(list, list != null && list.size() > 1 ? 1 : 0);
    }

    public void updateData(List<T> list, int count) {
        if (list != null && !list.isEmpty()) {
            // Negative counts clamp to 0, and an empty or null list forces 0, so canCycle is true
            // only when there is data.
            this.mOffset = Math.max(count, 0);
        } else {
            this.mOffset = 0;
        }

        this.mPositionMapping.clear();
        if (this.canCycle()) {
            super.updateData(this.resortList(list));
        } else {
            super.updateData(list);
        }

    }
}
