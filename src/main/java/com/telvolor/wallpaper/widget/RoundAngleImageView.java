/*
 * An image view that clips its drawing to a rounded rectangle. onLayout records the size. Each
 * onDraw rebuilds a path of straight edges joined by quadratic-curve corners sized from a
 * dimension resource, clips the canvas to it, and lets the image draw inside.
 */
package com.telvolor.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.example.framework_login.R;

public class RoundAngleImageView extends AppCompatImageView {

    /**
     * Reused across draws and reset at the start of each onDraw.
     */
    private final Path path = new Path();
    private float angle;
    private float width;
    private float height;

    private void init(Context context, AttributeSet attrs) {
        // Before API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // falls back to software rendering there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Corner size in pixels, read once at construction.
        angle = context.getResources().getDimensionPixelSize(R.dimen.common_dimens_4dp);
    }

    @Override
    public void onDraw(Canvas canvas) {
        path.reset();
        // For example, a 100×60 view with a corner of 8 traces the top edge from (8,0) to (92,0)
        // and curves to (100,8). It continues the same way around and ends where it began.
        path.moveTo(angle, 0);
        path.lineTo(width - angle, 0);
        path.quadTo(width, 0, width, angle);
        path.lineTo(width, height - angle);
        path.quadTo(width, height, width - angle, height);
        path.lineTo(angle, height);
        path.quadTo(0, height, 0, height - angle);
        path.lineTo(0, angle);
        path.quadTo(0, 0, angle, 0);
        // Clipping before super.onDraw makes the image draw only inside the path. Width and height
        // are 0 before the first layout, which leaves an empty clip.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here for onDraw, which builds its path from these values.
        width = getWidth();
        height = getHeight();
    }

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
