/*
 * Rounds the corners of everything this layout's children draw. dispatchDraw draws the children
 * into an offscreen layer, then for each corner with a positive radius fills the region between
 * the corner and a quarter-circle arc with the clearing paint, and restores the layer so those
 * regions come out transparent. setRoundRadius sets all four radii and requests a redraw, while
 * assigning a public radius field directly takes effect only on the next draw.
 */
package com.lenovo.anyshare.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundRectFrameLayout extends RectFrameLayout {
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public Paint cornerPaint;
    public Paint layerPaint;

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner paint clears what it covers in the layer, which leaves the corners
        // transparent.
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        layerPaint = new Paint();
    }

    public final void drawTopLeftCorner(Canvas canvas) {
        // The negated test skips zero, negative and NaN radii alike, so each corner stays square
        // unless its radius is strictly positive.
        if (!(topLeftRadius > 0)) {
            return;
        }
        // The path runs from (0, r) to the corner and on to (r, 0), then arcs back to its start;
        // with r = 10 it encloses the area outside the circle centred at (10, 10).
        Path path = new Path();
        path.moveTo(0, topLeftRadius);
        path.lineTo(0, 0);
        path.lineTo(topLeftRadius, 0);
        path.arcTo(
                new RectF(
                        0,
                        0,
                        topLeftRadius * 2,
                        topLeftRadius * 2),
                -90,
                -90);
        path.close();

        canvas.drawPath(path, cornerPaint);
    }

    public final void drawTopRightCorner(Canvas canvas) {
        if (!(topRightRadius > 0)) {
            return;
        }
        int width = getWidth();
        Path path = new Path();
        path.moveTo(width - topRightRadius, 0);
        path.lineTo(width, 0);
        path.lineTo(width, topRightRadius);
        // On the 2r square in the top-right corner, angle 0 is the right edge point (width, r),
        // and sweeping -90 degrees ends at the top point (width - r, 0), where the path began.
        path.arcTo(
                new RectF(
                        width - topRightRadius * 2,
                        0,
                        width,
                        topRightRadius * 2),
                0,
                -90);
        path.close();

        canvas.drawPath(path, cornerPaint);
    }

    public final void drawBottomLeftCorner(Canvas canvas) {
        if (!(bottomLeftRadius > 0)) {
            return;
        }
        int height = getHeight();
        Path path = new Path();
        path.moveTo(0, height - bottomLeftRadius);
        path.lineTo(0, height);
        path.lineTo(bottomLeftRadius, height);
        // Angle 90 is the bottom point (r, height) of this oval, and sweeping 90 degrees ends at
        // its left point (0, height - r), closing the bottom-left wedge.
        path.arcTo(
                new RectF(
                        0,
                        height - bottomLeftRadius * 2,
                        bottomLeftRadius * 2,
                        height),
                90,
                90);
        path.close();

        canvas.drawPath(path, cornerPaint);
    }

    public final void drawBottomRightCorner(Canvas canvas) {
        if (!(bottomRightRadius > 0)) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        Path path = new Path();
        path.moveTo(width - bottomRightRadius, height);
        path.lineTo(width, height);
        path.lineTo(width, height - bottomRightRadius);
        // Starting at the right point (width, height - r) and sweeping 90 degrees ends at the
        // bottom point (width - r, height), where the path began.
        path.arcTo(
                new RectF(
                        width - bottomRightRadius * 2,
                        height - bottomRightRadius * 2,
                        width,
                        height),
                0,
                90);
        path.close();

        canvas.drawPath(path, cornerPaint);
    }

    public void setRoundRadius(float radius) {
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer starts transparent and gives the clearing paint its own pixels to erase, so
        // the cleared corners reveal what lies beneath once the layer is composited back.
        canvas.saveLayer(
                new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                layerPaint,
                Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        // The corners are cleared after the children are drawn so that they cut away child pixels,
        // and before restore so that the cut is composited with the layer.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        canvas.restore();
    }
}
