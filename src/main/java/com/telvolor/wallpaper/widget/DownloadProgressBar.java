/*
 * Draws a circular download indicator: a faint full ring, a white arc whose length follows a sweep
 * angle, a progress string near the center and a message below it. onLayout fixes the center that
 * drawing uses. updateProgress stores the two texts and the angle and requests a redraw. onDraw
 * renders everything from those fields, so updateProgress must run before the first draw, because
 * onDraw rejects a null showMsg.
 */
package com.telvolor.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.wallpaper.WallpaperUtils;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgressBar extends View {

    /**
     * Set only in onLayout to the horizontal middle and a point 40% down the view; both are 0
     * until the first layout.
     */
    public int centerX;
    public int centerY;
    /**
     * Ring radius in dp, converted to pixels on every draw.
     */
    public float radius = 28f;
    /**
     * Arc length in degrees, drawn clockwise from the top; 360 closes the ring.
     */
    public float sweepAngle;
    public Paint textPaint;
    public Paint inPaint;
    public Paint outPaint;
    public String progress = "";
    public String showMsg;

    /**
     * Stroke widths are raw pixels, not dp. The text size set here is replaced in onDraw before
     * any text is drawn.
     */
    public final void initPaints() {
        textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(10);
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        this.inPaint = new Paint();
        this.inPaint.setColor(Color.parseColor("#4Dffffff"));
        this.inPaint.setStyle(Paint.Style.STROKE);
        this.inPaint.setStrokeWidth(13);

        this.outPaint = new Paint();
        this.outPaint.setColor(Color.WHITE);
        this.outPaint.setStyle(Paint.Style.STROKE);
        this.outPaint.setStrokeWidth(13);
    }

    /**
     * Both strings must be non-null. invalidate schedules onDraw so the new values appear.
     */
    public final void updateProgress(String showMsg, String progress, float sweep) {
        Intrinsics.checkNotNullParameter(showMsg, "showMsg");
        Intrinsics.checkNotNullParameter(progress, "progress");
        this.showMsg = showMsg;
        this.progress = progress;
        this.sweepAngle = sweep;
        invalidate();
    }

    public DownloadProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initPaints();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The single text paint is resized twice per draw: 13dp for the progress string and 18dp
        // for the message. The order of these two blocks therefore matters.
        Paint paint = this.textPaint;
        if (paint == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textPaint");
        }
        paint.setTextSize(WallpaperUtils.dpToPx(13.0f));
        if (canvas != null) {
            String str = this.progress;
            float width = (float) (canvas.getWidth() / 2);
            // The progress baseline sits 5dp below the ring center. Its x comes from the canvas
            // width, not centerX.
            float height = ((float) this.centerY) + WallpaperUtils.dpToPx(5.0f);
            Paint paint2 = this.textPaint;
            if (paint2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textPaint");
            }
            canvas.drawText(str, width, height, paint2);
        }
        Paint paint3 = this.textPaint;
        if (paint3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textPaint");
        }
        paint3.setTextSize(WallpaperUtils.dpToPx(18.0f));
        if (canvas != null) {
            String str2 = this.showMsg;
            // showMsg stays null until updateProgress is called, so a draw before that throws
            // UninitializedPropertyAccessException.
            if (str2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showMsg");
            }
            float width2 = (float) (canvas.getWidth() / 2);
            // The message baseline is 68dp below the center, outside a ring of the default 28dp
            // radius.
            float height2 = ((float) this.centerY) + WallpaperUtils.dpToPx(68.0f);
            Paint paint4 = this.textPaint;
            if (paint4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textPaint");
            }
            canvas.drawText(str2, width2, height2, paint4);
        }
        if (canvas != null) {
            float f2 = (float) this.centerX;
            float f3 = (float) this.centerY;
            float dpToPx3 = WallpaperUtils.dpToPx(radius);
            Paint paint5 = this.inPaint;
            if (paint5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inPaint");
            }
            canvas.drawCircle(f2, f3, dpToPx3, paint5);
        }
        // The arc's bounds are the ring's square, center ± radius, truncated to whole pixels. For
        // example, center (100,120) with dpToPx(radius) returning 56 gives left 44, top 64, right
        // 156 and bottom 176.
        int dpToPx = (int) (((float) this.centerX) - WallpaperUtils.dpToPx(radius));
        int dpToPx2 = (int) (((float) this.centerY) - WallpaperUtils.dpToPx(radius));
        int dpToPx4 = (int) (((float) this.centerX) + WallpaperUtils.dpToPx(radius));
        int dpToPx5 = (int) (((float) this.centerY) + WallpaperUtils.dpToPx(radius));
        RectF rectF = new RectF((float) dpToPx, (float) dpToPx2, (float) dpToPx4, (float) dpToPx5);
        if (canvas != null) {
            // The progress runs clockwise from the top of the ring.
            float startAngle = -90f;
            float f4 = this.sweepAngle;
            Paint paint6 = this.outPaint;
            if (paint6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("outPaint");
            }
            // useCenter is false, so only the stroked arc is drawn, with no wedge lines to the
            // center.
            canvas.drawArc(rectF, startAngle, f4, false, paint6);
        }

    }


    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The center sits 40% down the view: a 200×300 view gives (100, 120), which leaves room
        // below for the message.
        this.centerX = getWidth() / 2;
        this.centerY = (getHeight() * 4) / 10;
    }
}
