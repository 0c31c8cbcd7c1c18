/*
 * Shows one indicator per page in a row and highlights the current one. setTotal runs first, with
 * ownerContext already set, and inflates R.layout.l once per page. setPosition then walks those
 * children, giving the R.id.F view of the selected one R.drawable.A and each other one
 * R.drawable.z.
 */
package com.lenovo.anyshare.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.talnero.widget.R;

import shared.utils.core.ViewUtil;
import shared.utils.core.ui.view.ViewDrawableHelper;

public class PagerIndicator extends LinearLayout {

    public int pageCount;
    public Context ownerContext;

    protected PagerIndicator(Context context) {
        super(context);
    }

    public void setPosition(int position) {
        ViewUtil.checkRange(position, 0, pageCount);
        int i = 0;
        while (i < pageCount) {
            boolean select = i == position;
            View holder = getChildAt(i);
            int resId = select
                    ? R.drawable.A
                    : R.drawable.z;
            ViewDrawableHelper.setDrawable(holder.findViewById(R.id.F), resId);
            i++;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTotal(int total) {
        pageCount = total;
        // Forcing left-to-right keeps page 0 at the left end even under a right-to-left locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
        for (int i = 0; i < total; i++) {
            View rootView = View.inflate(ownerContext, R.layout.l,
                    null);
            addView(rootView);
        }
    }
}
