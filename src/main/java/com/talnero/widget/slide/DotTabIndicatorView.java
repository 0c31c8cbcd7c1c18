/*
 * A tab title view that can paint a small filled dot beside the top-right corner of its title
 * text. The constructor reads the dot size and color, enables drawing and inflates the layout that
 * holds the title TextView. onDraw places the dot from the title's bounds whenever
 * setNewTagIconVisible has turned it on. The other setters pass the title's text, size, color and
 * selected style through to that TextView.
 */
package com.talnero.widget.slide;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.lenovo.anyshare.base.slider.SlidingTabLayout;
import com.talnero.widget.R;

import framework.ui.text.style.TextStyleUtils;

public class DotTabIndicatorView extends LinearLayout implements SlidingTabLayout.TabTitleView {
    public final int dotOffset;
    public final int dotRadius;
    public final Paint dotPaint;
    public TextView titleView;
    public boolean newTagIconVisible = false;

    public final Rect titleRect = new Rect();

    @Override // com.lenovo.anyshare.base.slider.SlidingTabLayout.TabTitleView
    public void setTitleSize(int size) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken in pixels.
        this.titleView.setTextSize(0, size);
    }

    public DotTabIndicatorView(Context context) {
        this(context, null);
    }

    public DotTabIndicatorView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DotTabIndicatorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.dotOffset = context.getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin);
        // Half the dot size, rounded down by integer division: a size of 7 px gives a radius of 3.
        this.dotRadius = context.getResources().getDimensionPixelSize(R.dimen.new_tag_dot_size) / 2;
        Paint paint = new Paint();
        this.dotPaint = paint;
        paint.setColor(ContextCompat.getColor(context, R.color.new_tag_dot_color));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // ViewGroups skip onDraw by default; without this call the dot would never be painted.
        setWillNotDraw(false);
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.dot_tab_indicator_view, this);
        // The same margin dimension that offsets the dot also pads the tab on both sides.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        int dimension = (int) getResources().getDimension(R.dimen.tab_indicator_margin);
        layoutParams.leftMargin = dimension;
        layoutParams.rightMargin = dimension;
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
        this.titleView = (TextView) findViewById(R.id.title);
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the new-tag dot just beyond the top-right corner of the title.
        if (this.newTagIconVisible && this.titleView != null) {
            // The hit rect is in this view's coordinates, so the dot follows the title wherever
            // the layout places it.
            this.titleView.getHitRect(this.titleRect);
            // For a title rect from (10, 20) to (110, 60) with offset 4 and radius 3: centerX = 60
            // + 50 + 4 = 114 (right edge plus offset) and centerY = 40 - 20 = 20 (top edge), so
            // the dot's center lands at (117, 23).
            int centerX = this.titleRect.centerX() + (this.titleRect.width() / 2) + this.dotOffset;
            int centerY = this.titleRect.centerY() - (this.titleRect.height() / 2);
            try {
                canvas.save();
                canvas.translate(centerX + this.dotRadius, centerY + this.dotRadius);
                canvas.drawCircle(0.0f, 0.0f, this.dotRadius, this.dotPaint);
            } finally {
                // Restoring in finally keeps the translation from leaking into later drawing on
                // the same canvas.
                canvas.restore();
            }
        }
    }

    public void setNewTagIconVisible(boolean visible) {
        this.newTagIconVisible = visible;
        // postInvalidate works from any thread and triggers onDraw to add or remove the dot.
        postInvalidate();
    }

    public void setTitle(String str) {
        this.titleView.setText(str);
    }

    public void setFakeBoldSelected(boolean selected) {
        // Either switch the typeface or fake the bold stroke, depending on the shared setting.
        if (TextStyleUtils.sequence()) {
            if (selected) {
                // Style 1 is Typeface.BOLD and style 0 is Typeface.NORMAL.
                this.titleView.setTypeface(Typeface.defaultFromStyle(1));
                return;
            } else {
                this.titleView.setTypeface(Typeface.defaultFromStyle(0));
                return;
            }
        }
        // This path leaves the typeface itself untouched.
        this.titleView.getPaint().setFakeBoldText(selected);
    }

    @Override // com.lenovo.anyshare.base.slider.SlidingTabLayout.TabTitleView
    public void setTitleColor(ColorStateList colorStateList) {
        this.titleView.setTextColor(colorStateList);
    }
}
