/*
 * Draws its own text instead of the standard TextView rendering. It measures the text, builds a
 * horizontal two-color gradient spanning exactly the text's width, and paints the text centered
 * with that shader. When the left-icon flag is on, the text shifts right and a bitmap is drawn
 * just to its left with the same paint.
 */
package com.telvolor.wallpaper.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.telvolor.wallpaper.R;

public class GradientColorTextView extends AppCompatTextView {
    private Paint mPaint;
    private Rect mTextBound = new Rect();
    private LinearGradient mLinearGradient;
    private boolean isShowLeftIcon;

    @SuppressLint("ResourceType")
    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView);
        // Reads the first attribute of the styleable and defaults to no icon.
        isShowLeftIcon = typedArray.getBoolean(0, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        mPaint = getPaint();
        String mTipText = getText().toString();
        // get bound size of text
        mPaint.getTextBounds(mTipText, 0, mTipText.length(), mTextBound);
        if (isShowLeftIcon) {
            // The gradient's start and end match the text's left and right edges, so the full text
            // width runs from the first color to the second; CLAMP holds the end colors beyond
            // that range.
            mLinearGradient = new LinearGradient(getMeasuredWidth() / 2 - mTextBound.width() * 4 / 10,
                    0, getMeasuredWidth() / 2 - mTextBound.width() * 4 / 10 + mTextBound.width(),
                    0, new int[]{-16133889, -34820},
                    new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        } else {
            mLinearGradient = new LinearGradient(getMeasuredWidth() / 2 - mTextBound.width() / 2,
                    0, getMeasuredWidth() / 2 - mTextBound.width() / 2 + mTextBound.width(),
                    0, new int[]{-16133889, -34820},
                    new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        }

        // The shader is set on the TextView's own paint, so it remains on that paint for later
        // uses.
        mPaint.setShader(mLinearGradient);
        if (isShowLeftIcon) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.gradient_text_left_icon);
            // The icon is decoded on every draw. Its right part reaches 20% of its width past the
            // text's unshifted left edge, and its bottom sits 20% of its height below the text
            // baseline.
            canvas.drawBitmap(bitmap, getMeasuredWidth() / 2 - mTextBound.width() / 2 - bitmap.getWidth() * 8 / 10, getMeasuredHeight() / 2 + mTextBound.height() / 3 - bitmap.getHeight() * 8 / 10, mPaint);
            canvas.drawText(mTipText, getMeasuredWidth() / 2 - mTextBound.width() * 4 / 10, getMeasuredHeight() / 2 + mTextBound.height() / 3, mPaint);
        } else {
            // A baseline at half the height plus a third of the text height places the glyphs
            // roughly at the vertical middle.
            canvas.drawText(mTipText, getMeasuredWidth() / 2 - mTextBound.width() / 2, getMeasuredHeight() / 2 + mTextBound.height() / 3, mPaint);
        }
    }

    /**
     * Does not redraw; the change shows at the next onDraw.
     */
    public void setShowLeftIcon(boolean showLeftIcon) {
        isShowLeftIcon = showLeftIcon;
    }
}
