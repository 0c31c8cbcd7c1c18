/*
 * Shows the page position as images: setCurrentIndex sets the first pageCount images to
 * unselected, then marks the one at index as selected.
 */
package com.talnero.widget.viewpager;

import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewPagerIndicator extends LinearLayout {
    public int pageCount;
    public int selectedImageRes;
    public int unselectedImageRes;
    public ImageView[] indicators;

    /**
     * Needs indicators.length >= pageCount and a valid index; otherwise the array access throws.
     */
    public void setCurrentIndex(int index) {
        for (int i = 0; i < pageCount; i++) {
            indicators[i].setImageResource(unselectedImageRes);
        }

        indicators[index].setImageResource(selectedImageRes);
    }

    protected ViewPagerIndicator() {
        super(null);
    }
}
