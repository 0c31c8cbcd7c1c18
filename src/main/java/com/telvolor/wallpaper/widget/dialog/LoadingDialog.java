/*
 * Custom view, not a window dialog, that inflates a loading layout with a spinning image and a
 * text label and starts the spin at construction. showLoadIng makes both visible and sets a new
 * rotation; hideLoadIng hides them and clears the animation so the spin stops.
 */
package com.telvolor.wallpaper.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.framework_login.R;

public class LoadingDialog extends ConstraintLayout {

    private ImageView imgLoading;
    private TextView tvLoad;
    private View rootView;
    private Context context;

    public LoadingDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        // Inflating with this as the root returns this view, so rootView.findViewById and
        // findViewById search the same children.
        rootView = LayoutInflater.from(context).inflate(R.layout.wallpaper_loading_view, this);
        imgLoading = rootView.findViewById(R.id.img_loading);
        tvLoad = findViewById(R.id.tv_load);

        rotateAnim(imgLoading);
    }

    public void rotateAnim(View view) {
        // One full turn about the view's centre every 1500 ms, repeated without end (-1), at
        // constant speed because the interpolator is linear.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        view.setAnimation(rotateAnimation);
    }

    public void showLoadIng() {
        imgLoading.setVisibility(View.VISIBLE);
        tvLoad.setVisibility(View.VISIBLE);
        // A new animation is set each time because hideLoadIng cleared the previous one.
        rotateAnim(imgLoading);
    }

    public void hideLoadIng() {
        imgLoading.setVisibility(View.GONE);
        tvLoad.setVisibility(View.GONE);
        imgLoading.clearAnimation();
    }

}
