/*
 * Centres the left compound drawable and the text as one block by shifting the canvas before the
 * normal TextView drawing.
 */
package com.telvolor.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class WallpaperSetToolBarTextView extends AppCompatTextView {

  public WallpaperSetToolBarTextView(Context context) {
    super(context);
  }

  public WallpaperSetToolBarTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WallpaperSetToolBarTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onDraw(Canvas canvas) {
    Drawable[] drawables = getCompoundDrawables();
    if (drawables != null) {
      Drawable drawableLeft = drawables[0];
      if (drawableLeft != null) {
        String text = getText().toString();
        TextPaint paint = getPaint();
        float textWidth = paint.measureText(text);
        int drawablePadding = getCompoundDrawablePadding();
        int drawableWidth = 0;
        drawableWidth = drawableLeft.getIntrinsicWidth();
        // The drawable width is counted twice, plus the padding. Example: width 200, text 80,
        // drawable 24 and padding 8 give bodyWidth 136 and a 32 px shift right, while the extra 2
        // px moves the content down. Without a left drawable nothing is shifted.
        float bodyWidth = textWidth + (drawableWidth * 2) + drawablePadding;
        canvas.translate((getWidth() - bodyWidth) / 2, 2);
      }
    }

    super.onDraw(canvas);
  }
}
