/*
 * Shows three circles that bounce one after another in an endless loop as a waiting indicator.
 * init inflates the layout into this view, finds the circles and starts the animation at once.
 * setVisibility cancels it on GONE and starts it again on VISIBLE.
 */
package com.telvolor.wallpaper.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvolor.wallpaper.R;

public class VideoWaitLayout extends ConstraintLayout {

  private View rootView;
  private ImageView leftPre;
  private ImageView centerPre;
  private ImageView rightPre;
  private AnimatorSet set;
  private int duration = 1100;

  public VideoWaitLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    rootView = LayoutInflater.from(getContext())
        .inflate(R.layout.video_circle_animator_layout, this);
    leftPre = rootView.findViewById(R.id.left_circle_pre);
    centerPre = rootView.findViewById(R.id.center_circle_pre);
    rightPre = rootView.findViewById(R.id.right_circle_pre);
    initAnim();
  }

  private void initAnim(){
    // Six evenly spaced values split each 1100 ms cycle into fifths: the circle rises 35 pixels
    // and returns within the first two fifths, then rests for three. The default
    // accelerate-decelerate interpolator warps these times, and a repeat count of -1 loops
    // forever.
    ObjectAnimator alphaLeft = ObjectAnimator.ofFloat(leftPre, "translationY",0,-35,0,0,0,0);
    alphaLeft.setDuration(duration);
    alphaLeft.setRepeatCount(-1);
    ObjectAnimator alphaCenter = ObjectAnimator.ofFloat(centerPre, "translationY",0,-35,0,0,0,0);
    alphaCenter.setDuration(duration);
    alphaCenter.setRepeatCount(-1);
    ObjectAnimator alphaRight = ObjectAnimator.ofFloat(rightPre, "translationY",0,-35,0,0,0,0);
    alphaRight.setDuration(duration);
    alphaRight.setRepeatCount(-1);

    set = new AnimatorSet();
    set.play(alphaLeft);
    // The centre and right circles start 146 ms and 293 ms later, so the bounce passes from left
    // to right.
    set.play(alphaCenter).after(146);
    set.play(alphaRight).after(293);
    set.start();
  }

  @Override
  public void setVisibility(int visibility) {
    // INVISIBLE leaves the animation running.
    if(visibility == View.GONE){
      set.cancel();
    }else if(visibility == View.VISIBLE){
      set.start();
    }
    super.setVisibility(visibility);
  }
}
