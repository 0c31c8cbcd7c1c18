/*
 * A text view that always reports itself as focused.
 */
package com.telvolor.wallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context,attributeSet,defStyleAttr);
    }

    /**
     * TextView scrolls ellipsize=marquee text only while the view is focused or selected, so
     * returning true keeps it scrolling without real focus.
     */
    public boolean isFocused() {
        return true;
    }
}
