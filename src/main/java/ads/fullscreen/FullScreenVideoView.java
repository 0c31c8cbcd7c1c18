/*
 * Builds a full-screen video ad view. createView inflates a layout and creates a
 * FullScreenMediaView for the current ad data. It wires that view's playback callbacks to the base
 * view's click handling, action listener and completion listener, then places it to fill a
 * container. handleClose and release pass through to the media view while it exists, and release
 * drops the reference.
 */
package ads.fullscreen;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import ad.action.ActionUtils;
import core.fullscreen.MediaViewListener;
import app.log.Logger;
import com.brivatix.R;
import san.mediaview.FullScreenMediaView;

public class FullScreenVideoView extends BaseFullScreenView {
    public FullScreenMediaView adView;

    /**
     * Used by the anonymous listener in onStart; returns null once release has run.
     */
    public static FullScreenMediaView getAdView(FullScreenVideoView view) {
        return view.adView;
    }

    @Override
    public View createView(Context context) {
        Logger.debug("FullScreen.Video", "#initView");
        // Without ad data no media view is created, and the caller gets null instead of a view.
        if (getAdData() == null) {
            return null;
        }
        View inflate = View.inflate(context, getLayoutId(), null);
        FullScreenMediaView e = new FullScreenMediaView(context, this.adFormat);
        this.adView = e;
        e.setAdData(getAdData());
        this.adView.setCheckWindowFocus(false);
        this.adView.setRewardVideoListener(new MediaViewListener() {
            @Override
            public void onClick(String type, boolean overTime, boolean downloadFailed) {
                // Only a "cardbutton" click runs triggerAction, with an error code built from
                // overTime and downloadFailed; every other type, null included, goes to
                // launchDeepLink.
                if ("cardbutton".equals(type)) {
                    FullScreenVideoView.this.triggerAction(context, type, ActionUtils.getErrorCode(overTime, downloadFailed));
                } else {
                    FullScreenVideoView.this.launchDeepLink(context, type);
                }
            }

            @Override
            public void onFinish() {
                BaseFullScreenView.ActionListener actionListener = FullScreenVideoView.this.actionListener;
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }

            @Override
            public void onStart() {
                // The returned size is not used.
                FullScreenVideoView.getAdView(FullScreenVideoView.this).getAdSize();
            }

            @Override
            public void onRewarded() {
                // Completion is reported here on reward, separately from onFinish, which only
                // notifies actionListener.
                if (FullScreenVideoView.this.getListener() != null) {
                    FullScreenVideoView.this.getListener().onAdComplete();
                }
            }
        });
        adjustTopPadding(inflate);
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.a);
        // The container is cleared so the media view is its only child and fills it.
        frameLayout.removeAllViews();
        frameLayout.addView(this.adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return inflate;
    }

    public int getLayoutId() {
        return R.layout.h;
    }

    @Override
    public boolean handleClose() {
        FullScreenMediaView e = this.adView;
        if (e != null) {
            return e.handleClose();
        }
        // Returns false before createView has built a media view or after release.
        return false;
    }

    @Override
    public Point getViewSize(int i) {
        return null;
    }

    @Override
    public void showError(String str) {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void updateHint(String str) {

    }
    
    @Override
    public void release() {
        FullScreenMediaView e = this.adView;
        if (e != null) {
            e.release();
            this.adView = null;
        }
    }
}
