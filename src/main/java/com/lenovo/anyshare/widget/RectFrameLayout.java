/*
 * Measures itself with the width taken from the parent and a height of width times aspectRatio,
 * and gives each measured child those same exact bounds. The ratio comes from the first attribute
 * of R.styleable.z at inflation and can later be changed with setRatio. A ratio of zero or less
 * falls back to normal FrameLayout measuring.
 */
package com.lenovo.anyshare.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talnero.widget.R;

public class RectFrameLayout extends FrameLayout {
    public float aspectRatio = 0.5235602f;

    public final void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.z);
        if (a != null) {
            // Whenever a TypedArray is returned this overwrites the field's initial value, so a
            // layout without the attribute gets 0.4 rather than 0.5235602.
            aspectRatio = a.getFloat(0, 0.4f);
            a.recycle();
        }
    }

    public RectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int measureWidth = MeasureSpec
                .getSize(widthMeasureSpec);
        int measureHeight = (int) (MeasureSpec.getSize(widthMeasureSpec) * aspectRatio);
        int widthSpec = MeasureSpec.makeMeasureSpec((int)measureWidth, MeasureSpec.EXACTLY);
        // Example: a width spec of 720 px with ratio 0.4 gives each child an exact 720 by 288 px
        // box.
        int heightSpec = MeasureSpec.makeMeasureSpec((int)measureHeight, MeasureSpec.EXACTLY);
        // Measure all children
        int maxWidth = 0;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            if (getConsiderGoneChildrenWhenMeasuring() || child.getVisibility() != View.GONE) {
                measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            }
        }

        // Check against our foreground's minimum size and our padding
        Drawable drawable = getForeground();

        Rect padding = new Rect();
        if (getForeground() != null) {
            getForeground().getPadding(padding);
        }

        maxWidth += getPaddingLeft() + getPaddingRight() +
                padding.left + padding.right;

        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        if (null != drawable) {
            maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
        }

        // Since widthSpec is EXACTLY, resolveSize returns its size, so the measured width is the
        // spec width whatever maxWidth came to. The height is recomputed from it and truncated;
        // for example, 721 × 0.4 = 288.4 becomes 288.
        int width = resolveSize(maxWidth, widthSpec);
        int height = (int) (width * aspectRatio);

        setMeasuredDimension(width, height);
    }

    /**
     * Sets aspect ratio. This value is multiplied by width to get target height.
     *
     * @param ratio Target ratio.
     */
    public void setRatio(float ratio) {
        // Only a changed value requests layout, so setting the same ratio again causes no
        // remeasure.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

}
