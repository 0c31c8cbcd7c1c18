/*
 * Draws a solid line as a plain View: its background is the line colour, and its default size is
 * the line weight in pixels. Colour and weight come from the LineDivider XML attributes or from
 * the setters, and any weight below 1 becomes 1. Each dimension takes the parent's exact size when
 * one is given and the weight otherwise. So a divider with match_parent width and wrap_content
 * height is a line mLineWeight pixels tall.
 */
package com.example.framework_login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.example.framework_login.R;

public class LineDivider extends View {

    /**
     * Weight in pixels; both the constructor and the setter keep it at least 1.
     */
    private int mLineWeight = 1;

    public LineDivider(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineDivider);
        // Without a lineColor attribute, the uikit_line_color resource is used.
        setBackgroundColor(ta.getColor(R.styleable.LineDivider_lineColor, context.getResources().getColor(R.color.uikit_line_color)));
        mLineWeight = ta.getInteger(R.styleable.LineDivider_lineWeight, 1);
        mLineWeight = mLineWeight > 0 ? mLineWeight : 1;

        if (isInEditMode())
            invalidate();
        ta.recycle();
    }

    /**
     * EXACTLY uses the parent's size; AT_MOST and UNSPECIFIED both use desired, without applying
     * the AT_MOST bound. An exact size of 0 also falls back to desired: EXACTLY 0 with weight 2
     * measures 2.
     */
    private int resolveMeasured(int measureSpec, int desired) {
        int result;
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
            default:
                result = desired;
                break;
        }

        return result > 0 ? result : desired;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveMeasured(widthMeasureSpec, mLineWeight), resolveMeasured(heightMeasureSpec, mLineWeight));
    }

    public void setLineColor(int color) {
        setBackgroundColor(color);
    }


    public void setLineWeight(int lineWeight) {
        // The same rule as the attribute: a zero or negative weight falls back to 1.
        mLineWeight = lineWeight > 0 ? lineWeight : 1;
        // The weight changes the measured size, so a new layout pass is needed, not just a redraw.
        requestLayout();
        invalidate();
    }
}
