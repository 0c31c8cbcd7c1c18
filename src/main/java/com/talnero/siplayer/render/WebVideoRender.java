/*
 * Hosts a view supplied by a TrackInfo display in a FrameLayout rather than drawing frames itself.
 * Both setPlayer and setDisplay call attachView, which moves the display's view into this layout,
 * and the attached flag blocks repeat attaches until detachView, release or event 1051 clears it.
 * onMeasure then fits the children into a 16:9 box, while most scaling and display setters do
 * nothing.
 */
package com.talnero.siplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talnero.siplayer.external.comp.OrientationComp;
import com.talnero.siplayer.player.base.PlayerException;

import app.player.PlayerView;
import app.media.player.control.adapter.PlayerViewListener;
import app.media.player.source.display.TrackInfo;
import app.media.player.render.Render;

public class WebVideoRender extends FrameLayout implements Render {

    public TrackInfo display;
    public PlayerView player;
    public DisplayComp listener = new DisplayComp();
    /**
     * Set by attachView before the null-view check, so a null view still counts as attached and
     * later attaches are skipped until a detach.
     */
    public boolean attached = false;

    public WebVideoRender(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Requires display to be set, since its view is read without a null check.
     */
    public final void attachView() {
        if (!attached) {
            attached = true;
            setLayoutParams(getLayout());
            View webVideoView = display.getView();
            if (webVideoView == null) {
                return;
            }
            // A View may have only one parent, and addView would throw if the view were still
            // inside another one.
            if (webVideoView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) webVideoView.getParent();
                viewGroup.removeView(webVideoView);
            }
            // Index 0 places the hosted view beneath any other children.
            addView(webVideoView, 0, getLayout());
        }
    }

    private LayoutParams getLayout() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public int getRenderType() {
        return 3;
    }

    @Override
    public Bitmap getRenderBitmap() {
        return null;
    }

    @Override
    public void setPlayer(PlayerView player) {
        this.player = player;
        if (player != null) {
            // The same DisplayComp instance is registered with the player and, when present, with
            // its OrientationComp.
            this.player.addListener(listener);
            if (this.player.getComponent(OrientationComp.class) != null) {
                this.player.getComponent(OrientationComp.class).addListener(listener);
            }
        }
        if (display != null) {
            attachView();
        }
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    public void setAspectRatio(float ar) {
    }

    @Override
    public void setScreenFillMode(int mode) {
    }

    public void setScale(float scale) {
    }

    @Override
    public void setScaleType(int type) {
    }

    public int getScaleType() {
        return 0;
    }

    public void setDisplay(int type) {
    }

    @Override
    public void setDisplay(Object display) {
        this.display = (TrackInfo) display;
        attachView();
    }

    @Override
    public void onEvent(int type, Object obj) {
        // Clearing display here means a later setDisplay starts a fresh attach.
        if (type == 1051) {
            detachView();
            display = null;
        }
    }

    @Override
    public void handleMessage(int type, Object obj) throws PlayerException {

    }

    @Override
    public void release() {
        // Assumes setPlayer gave a non-null player first.
        player.removeListener(listener);
        if (attached) {
            attached = false;
            // Removes the children without requesting a new layout pass.
            removeAllViewsInLayout();
        }
    }

    // Sizes the children to the largest 16:9 box that fits the measured size.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!attached) {
            return;
        }
        double aspectRatio = 16 * 1.0 / 9;

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        double screenRatio = width * 1.0f / height;
        double widthRatio = aspectRatio / screenRatio - 1;
        // This is true only when the ratios are exactly equal, and then the children keep the
        // sizes from super.onMeasure.
        if (Math.abs(widthRatio) <= 0) {
            return;
        }
        // For 1000x1000, widthRatio is about 0.78, so height becomes 562. For 2000x900, it is
        // about -0.2, so width becomes 1600.
        if (widthRatio > 0) {
            height = (int) (width * 1.0f / aspectRatio);
        } else {
            width = (int) (height * aspectRatio);
        }

        for (int i = 0, num = getChildCount(); i < num; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    public void detachView() {
        if (attached) {
            attached = false;
            removeAllViewsInLayout();
        }
    }

    /**
     * An empty subclass, so the player and OrientationComp see only the inherited listener
     * behaviour.
     */
    public class DisplayComp extends PlayerViewListener {

    }
}
