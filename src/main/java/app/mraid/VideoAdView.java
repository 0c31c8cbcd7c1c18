/*
 * Full-screen video ad view built on BaseVideoView. The constructor creates a VideoView, wires its
 * prepared, completion and error callbacks, and sets its path from the bundle's "video_url" entry.
 * createView hands that VideoView to the base, and show adds a hidden close button and starts
 * playback. The close button appears once playback completes or fails, and clicking it reports
 * onClose to the listener.
 */
package app.mraid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import core.util.Density;
import san.drawable.DrawableAsset;

/**
 * Video ad를 노출하는 화면.
 */
public class VideoAdView extends BaseVideoView {

    public ImageButton closeButton;
    public int closeMargin;
    public int closeSize;
    public final VideoView videoView;

    public VideoAdView(final Context context, final Bundle bundle, final Listener adViewListener) {
        super(context, null, adViewListener);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                // Relies on show having already created closeButton through addCloseButton.
                closeButton.setVisibility(View.VISIBLE);
                onVideoComplete(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                closeButton.setVisibility(View.VISIBLE);
                onVideoError(false);
                // Returning false makes MediaPlayer also call the completion listener, so
                // onCompletion runs after an error as well.
                return false;
            }
        });
        videoView.setVideoPath(bundle.getString("video_url"));
    }

    @Override
    public View createView() {
        return getVideoView();
    }

    @Override
    public void show() {
        super.show();
        // The sizes must be set before addCloseButton, because its layout params read closeSize
        // and closeMargin; otherwise the button would be 0 by 0.
        closeSize = Density.dpToPx(50F, getContext());
        closeMargin = Density.dpToPx(8F, getContext());
        addCloseButton();
        // Hidden while the video plays; the completion and error listeners make it visible.
        closeButton.setVisibility(View.GONE);
        videoView.start();
    }
    /**
     * Close button 추가
     */
    public final void addCloseButton() {
        closeButton = new ImageButton(getContext());
        final StateListDrawable states = new StateListDrawable();
        // The negative attribute matches the not-pressed state, so the normal drawable shows
        // unless the button is pressed.
        states.addState(new int[]{-android.R.attr.state_pressed},
                DrawableAsset.INTERSTITIAL_CLOSE_BUTTON_NORMAL.createDrawable(getContext()));
        states.addState(new int[]{android.R.attr.state_pressed},
                DrawableAsset.INTERSTITIAL_CLOSE_BUTTON_PRESSED.createDrawable(getContext()));
        closeButton.setImageDrawable(states);
        closeButton.setBackgroundDrawable(null);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getListener().onClose();
            }
        });
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Only horizontal margins are applied, so the button sits flush with the top at the right
        // edge.
        layoutParams.setMargins(closeMargin, 0, closeMargin, 0);
        getContainer().setBackgroundColor(Color.WHITE);
        getContainer().addView(closeButton, layoutParams);
    }

    public VideoView getVideoView() {
        return videoView;
    }
}
