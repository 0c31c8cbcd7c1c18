/*
 * Draws a two-state slide switch from bitmaps and turns touches into a checked value. init reads
 * the background resource ids and sets up an animator on the process property. onSizeChanged
 * scales the four bitmaps to the view height and stores the thumb travel in trackRect, which both
 * drawing and drag math depend on. Finger moves change process directly, and a release either
 * toggles as a tap or settles on the nearer end. The animator drives process through setProcess,
 * which clamps the value and redraws. In right-to-left locales the checked end is process 0
 * instead of 1.
 */
package com.telvolor.wallpaper.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.telvolor.wallpaper.R;

import java.util.Locale;

public class SlipButton extends View {

  public boolean checked;
  public Bitmap onBackground;
  public Bitmap offBackground;
  public Bitmap onThumb;
  public Bitmap offThumb;
  public OnChangedListener listener;
  public boolean hasListener = false;
  /**
   * Static, so every SlipButton shares one background offset, holding the value from whichever
   * instance was last resized.
   */
  public static int offsetY;
  /**
   * Only its width is used: the pixels the thumb can travel, set in onSizeChanged as background
   * width minus thumb width.
   */
  public RectF trackRect;
  public Paint paint;

  //开启关闭背景图片的Id
  public int switchOnBackground = R.drawable.slip_on_bg;
  public int switchOffBackground = R.drawable.slip_off_bg;

  //开启关闭 滑动按钮的背景
  public int onThumbRes = R.drawable.slip_on_thumb;
  public int offThumbRes = R.drawable.slip_off_thumb;

  //按钮的位置0-1
  public float process = 0;
  public float lastX;

  /**
   * onDraw draws nothing for 0, the process-based drawAnimating for 1 to 3 and drawSteady for 4;
   * touch handling only sets 2 or 3, and nothing in this class sets it back to 4.
   */
  public int state = 4;//2抬起手指。3拖动。4正常
  public float downX;
  /**
   * A release counts as a tap only if it moved less than touchSlop and lasted less than
   * clickTimeout, the pressed-state duration plus the tap timeout.
   */
  public int touchSlop;
  public int clickTimeout;
  public boolean rtl = false;
  public ObjectAnimator animator;

  /**
   * Animates process over 250 ms from its current value to 1 for true and 0 for false, swapped in
   * RTL; cancelling first lets a new target take over mid-flight from wherever the thumb is. Does
   * nothing until init has created the animator.
   */
  public void animateToggle(boolean toggle) {
    if (animator == null) {
      return;
    }
    if (animator.isRunning()) {
      animator.cancel();
    }
    animator.setDuration(250);
    if (rtl) {
      if (toggle) {
        animator.setFloatValues(process, 0);
      } else {
        animator.setFloatValues(process, 1);
      }
    } else {
      if (toggle) {
        animator.setFloatValues(process, 1);
      } else {
        animator.setFloatValues(process, 0);
      }
    }

    animator.start();
  }

  /**
   * Animates rather than jumping. The listener fires only when the value actually changes and a
   * listener was set, and checked is updated first so the callback sees the new state.
   */
  private void setCheckedImmediately(boolean checked) {
    if (this.checked != checked) {
      animateToggle(checked);
    }
    if (hasListener && checked != this.checked) {
      this.checked = checked;
      listener.onChanged(SlipButton.this, this.checked);
    } else {
      this.checked = checked;
    }
  }

  /**
   * Puts the thumb at a fixed end chosen by checked and direction and ignores process; only the
   * background is shifted down by offsetY.
   */
  public final void drawSteady(Canvas canvas) {
    if (rtl) {
      if (checked) {
        canvas.drawBitmap(onBackground, 0, offsetY, paint);
        canvas.drawBitmap(onThumb, 0, 0, paint);
      } else {
        canvas.drawBitmap(offBackground, 0, offsetY, paint);
        canvas.drawBitmap(offThumb, trackRect.width(), 0, paint);
      }
    } else {
      if (checked) {
        canvas.drawBitmap(onBackground, 0, offsetY, paint);
        canvas.drawBitmap(onThumb, trackRect.width(), 0, paint);
      } else {
        canvas.drawBitmap(offBackground, 0, offsetY, paint);
        canvas.drawBitmap(offThumb, 0, 0, paint);
      }
    }
  }

  /**
   * Positions the thumb by process, so drags and animations show in-between positions; the bitmaps
   * switch only when checked changes on release, not during the drag.
   */
  public final void drawAnimating(Canvas canvas) {
    if (checked) {
      canvas.drawBitmap(onBackground, 0, offsetY, paint);
      canvas.drawBitmap(onThumb, trackRect.width() * process, 0, paint);
    } else {
      canvas.drawBitmap(offBackground, 0, offsetY, paint);
      canvas.drawBitmap(offThumb, trackRect.width() * process, 0, paint);
    }
  }

  /**
   * Runs from the constructor after super. Styleable indexes 1 and 0 give the on and off
   * backgrounds, with the defaults when absent. The animator's start and end values are
   * placeholders that animateToggle replaces before each start.
   */
  public final void init(AttributeSet as) {
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    clickTimeout = ViewConfiguration.getPressedStateDuration()
        + ViewConfiguration.getTapTimeout();
    if (as != null) {
      TypedArray ta = getContext()
          .getTheme()
          .obtainStyledAttributes(as, R.styleable.SlipButton, 0, 0);
      try {
        switchOnBackground = ta.getResourceId(1, R.drawable.slip_on_bg);
        switchOffBackground = ta.getResourceId(0, R.drawable.slip_off_bg);
      } finally {
        ta.recycle();
      }
    }

    trackRect = new RectF();
    paint = new Paint();
    setClickable(true);
    // Direction comes from the default locale, not the view's layout; before API 17 it stays
    // left-to-right.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
          == LAYOUT_DIRECTION_RTL;
    }
    if (rtl) {
      // In RTL the unchecked rest position is the right end, so process starts at 1.
      process = 1;
      animator = ObjectAnimator.ofFloat(this, "process", 1, 1)
          .setDuration(250);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
    } else {
      animator = ObjectAnimator.ofFloat(this, "process", 0, 0)
          .setDuration(250);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
    }
  }

  public final float getProcess() {
    return process;
  }

  public int getSwitchOffBackground() {
    return switchOffBackground;
  }

  public int getSwitchOnBackground() {
    return switchOnBackground;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    switch (state) {
      case 0:
        break;
      case 1:
      case 2:
      case 3:
        drawAnimating(canvas);
        break;
      case 4:
        drawSteady(canvas);
        break;
    }
  }

  /**
   * Scales the thumb to the full view height and the background by the same factor, keeping each
   * aspect ratio. Example: a 60x60 thumb, a 100x40 background and h = 90 give a 90x90 thumb,
   * height 60, tWidth 150, offsetY 15 and a travel of 60. Because decoding uses the current ids, a
   * background set through the setters shows only after the next size change.
   */
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    BitmapFactory.Options tempOpt = new BitmapFactory.Options();
    tempOpt.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(getResources(), onThumbRes, tempOpt);
    int thumbHeight = tempOpt.outHeight;
    int targetWidth = (int) (tempOpt.outWidth / (double) thumbHeight * h);
    // tempOpt still has inJustDecodeBounds set, so this only overwrites outWidth and outHeight
    // with the background's size.
    BitmapFactory.decodeResource(getResources(), switchOnBackground, tempOpt);
    int height = (int) (h * ((double) tempOpt.outHeight / (double) thumbHeight));
    int tWidth = (int) (height / ((double) tempOpt.outHeight / (double) tempOpt.outWidth));
    offsetY = (h - height) / 2;
    final Bitmap onDst = BitmapFactory.decodeResource(getResources(), switchOnBackground);
    final Bitmap offDst = BitmapFactory.decodeResource(getResources(), switchOffBackground);
    final Bitmap onThumoDst = BitmapFactory.decodeResource(getResources(), onThumbRes);
    final Bitmap offThumoDst = BitmapFactory.decodeResource(getResources(), offThumbRes);
    onBackground = ThumbnailUtils.extractThumbnail(onDst, tWidth, height);
    offBackground = ThumbnailUtils.extractThumbnail(offDst, tWidth, height);
    onThumb = ThumbnailUtils.extractThumbnail(onThumoDst, targetWidth, h);
    offThumb = ThumbnailUtils.extractThumbnail(offThumoDst, targetWidth, h);
    trackRect.set(0, 0, offBackground.getWidth() - onThumb.getWidth(), 0);
  }

  /**
   * Returns true for every event while enabled and clickable, so the rest of the gesture keeps
   * arriving. diff is the total horizontal move since ACTION_DOWN and is only used on ACTION_UP.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled() || !isClickable()) {
      return false;
    }
    float diff = event.getX() - downX;
    boolean wasPerformed;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastX = downX = event.getX();
        break;
      case MotionEvent.ACTION_MOVE:
        float currentX = event.getX();
        state = 3;
        // Adds the finger's move as a fraction of the travel: with 60 px of travel, 30 px to the
        // right adds 0.5. Moves inside the touch slop also shift the thumb.
        setProcess(getProcess() + (currentX - lastX) / trackRect.width());
        lastX = currentX;
        break;
      case MotionEvent.ACTION_CANCEL:
        state = 2;
        animateToggle(checked);
        break;
      case MotionEvent.ACTION_UP:
        long time = event.getEventTime() - event.getDownTime();
        //移动距离和时间都很小，视为点击
        if (Math.abs(diff) < touchSlop && 0 < touchSlop && time < clickTimeout) {
          // A tap toggles regardless of where the thumb is.
          wasPerformed = !checked;
          performClick();
          state = 2;
          setCheckedImmediately(wasPerformed);
        } else {//滑动了
          // A drag settles on the nearer end, with the lower half meaning checked in RTL; exactly
          // 0.5 counts as unchecked in both directions.
          wasPerformed = rtl ? getProcess() < 0.5f :
              getProcess() > 0.5f;
          state = 2;
          if (wasPerformed != checked) {
            playSoundEffect(SoundEffectConstants.CLICK);
            setCheckedImmediately(wasPerformed);
          } else {
            // Unchanged value: only snap back, with no sound and no listener call.
            animateToggle(wasPerformed);
          }
        }
        break;
    }
    return true;
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }

  /**
   * Jumps straight to the end for checked without animating and without calling the listener; a
   * running animation is cancelled first so it cannot move the thumb afterwards.
   */
  public void setChecked(boolean checked) {
    this.checked = checked;
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
    if (rtl) {
      setProcess(checked ? 0 : 1);
    } else {
      setProcess(checked ? 1 : 0);
    }
    invalidate();
  }

  public void setOnChangedListener(OnChangedListener listener) {
    hasListener = true;
    this.listener = listener;
  }

  /**
   * Also the setter the animator calls for the process property.
   */
  public final void setProcess(float process) {
    if (process > 1) {
      process = 1;
    } else if (process < 0) {
      process = 0;
    }
    this.process = process;
    invalidate();
  }

  public void setSwitchOffBackground(int switchOffBackground) {
    this.switchOffBackground = switchOffBackground;
  }

  public void setSwitchOnBackground(int switchOnBackground) {
    this.switchOnBackground = switchOnBackground;
  }

  public SlipButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlipButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  public interface OnChangedListener {
    void onChanged(View v, boolean checkState);
  }

}
