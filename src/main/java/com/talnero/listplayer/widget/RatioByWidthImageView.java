/*
 * Sizes an image view so that its height follows its measured width through a width-to-height
 * ratio. The ratio comes from the whRatio styled attribute or from setWHRatio. onMeasure lets the
 * superclass measure first; for a positive ratio it then replaces the height with the width
 * divided by the ratio. The default ratio of zero leaves normal measuring unchanged.
 */
package com.talnero.listplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talnero.widget.R;

public class RatioByWidthImageView extends AppCompatImageView {
    private float mWhRatio;

    public RatioByWidthImageView(Context context) {
        this(context, null);
    }

    public RatioByWidthImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioByWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioByWidthImageView);
        mWhRatio = typedArray.getFloat(R.styleable.RatioByWidthImageView_whRatio, 0);
        typedArray.recycle();
    }

    public float getWHRatio() {
        return mWhRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        if (mWhRatio > 0) {
            // With width 300 and ratio 1.5 the height is 200. The cast truncates, so width 100
            // with ratio 1.777 gives a height of 56.
            int h = (int) (w / mWhRatio);
            if (h != getMeasuredHeight()) {
                setMeasuredDimension(w, h);
            }
        }
    }

    public void setWHRatio(float ratio) {
        setWHRatio(ratio, true);
    }

    public void setWHRatio(float ratio, boolean isForce) {
        // An equal ratio returns early, so repeated calls cause no relayout.
        if (mWhRatio == ratio) {
            return;
        }
        mWhRatio = ratio;
        // With isForce false, no relayout is requested; the ratio is still used at the next
        // measure pass.
        if (isForce) {
            requestLayout();
            invalidate();
        }
    }
}
