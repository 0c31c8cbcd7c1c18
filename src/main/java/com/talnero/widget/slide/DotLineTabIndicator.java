/*
 * Sliding tab layout whose tabs are DotTabIndicatorView instances: a tab gets its object as the
 * title when that object is a String, and the selected tab's title is shown bold.
 */
package com.talnero.widget.slide;

import android.view.View;

import com.lenovo.anyshare.base.slider.SlidingTabLayout;

public class DotLineTabIndicator extends SlidingTabLayout {
    @Override
    public View createTabView(Object obj) {
        DotTabIndicatorView dotTabIndicatorView = new DotTabIndicatorView(getContext());
        if (obj instanceof String) {
            dotTabIndicatorView.setTitle((String) obj);
        }
        return dotTabIndicatorView;
    }

    @Override
    public void updateTabStyle(View view, boolean selected) {
        // Views of any other type are left unchanged.
        if (view != null && (view instanceof DotTabIndicatorView)) {
            ((DotTabIndicatorView) view).setFakeBoldSelected(selected);
        }
    }

    protected DotLineTabIndicator() {
        super(null, null);
    }
}
