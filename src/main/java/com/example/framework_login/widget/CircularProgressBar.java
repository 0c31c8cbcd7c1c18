/*
 * A ProgressBar whose indeterminate drawable is a CircularProgressDrawable built from the view's
 * XML attributes, with a default drawable in the layout editor. The progressiveStop methods pass
 * through to that drawable and throw if it has been replaced by another type.
 */
package com.example.framework_login.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.example.framework_login.R;
import com.example.framework_login.utils.UIUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        // Delegates with null attributes, so each styled value falls back to its default below.
        this(context, null);
    }

    private CircularProgressDrawable checkIndeterminateDrawable() {
        final Drawable ind = super.getIndeterminateDrawable();
        if (ind == null || !(ind instanceof CircularProgressDrawable)) {
            // Any other indeterminate drawable, for example one set later with
            // setIndeterminateDrawable, makes both progressiveStop methods throw here.
            throw new RuntimeException("The drawable is not a CircularProgressDrawable");
        }
        return (CircularProgressDrawable) ind;
    }

    /**
     * 渐变消失
     */
    public void progressiveStop() {
        checkIndeterminateDrawable().progressiveStop();
    }

    /**
     * 渐变消失
     */
    public void progressiveStop(CircularProgressDrawable.OnEndListener listener) {
        checkIndeterminateDrawable().progressiveStop(listener);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout editor path skips attribute reading and builds a default drawable.
        if (isInEditMode()) {
            setIndeterminateDrawable(new CircularProgressDrawable.Builder(context, true).build());
        } else {
            final Resources res = context.getResources();
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
            final int color = array.getColor(R.styleable.CircularProgressBar_cpb_color,
                    res.getColor(R.color.uikit_cpb_default_color));
            final float strokeWidth = array.getDimension(R.styleable.CircularProgressBar_cpb_stroke_width,
                    UIUtils.dip2px(4.0f));
            final float sweepSpeed = array.getFloat(R.styleable.CircularProgressBar_cpb_sweep_speed, 1.0f);
            final float rotationSpeed = array.getFloat(R.styleable.CircularProgressBar_cpb_rotation_speed, 1.0f);
            final int colorsId = array.getResourceId(R.styleable.CircularProgressBar_cpb_colors, 0);
            final int minSweepAngle = array.getInteger(R.styleable.CircularProgressBar_cpb_min_sweep_angle, 10);
            final int maxSweepAngle = array.getInteger(R.styleable.CircularProgressBar_cpb_max_sweep_angle, 300);

            // Recycled once every value is read; the array must not be used after this.
            array.recycle();

            int[] colors = null;

            if (colorsId != 0) {
                colors = res.getIntArray(colorsId);
            }

            final CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder(context);

            builder.sweepSpeed(sweepSpeed);
            builder.rotationSpeed(rotationSpeed);
            builder.strokeWidth(strokeWidth);
            builder.minSweepAngle(minSweepAngle);
            builder.maxSweepAngle(maxSweepAngle);

            // A non-empty colors array replaces the single cpb_color. An absent or empty array
            // falls back to that color.
            if (colors != null && colors.length > 0) {
                builder.colors(colors);

            } else {
                builder.color(color);
            }

            setIndeterminateDrawable(builder.build());
        }
    }
}
