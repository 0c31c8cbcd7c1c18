package ads.fullscreen;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import ad.action.ActionUtils;
import ads.listener.RewardVideoListener;
import app.log.Logger;
import com.brivatix.R;
import san.video.RewardVideoView;

public class FullScreenVideoView extends BaseFullScreenView {
    public RewardVideoView adView;

    public static RewardVideoView getAdView(FullScreenVideoView view) {
        return view.adView;
    }

    @Override
    public View createView(Context context) {
        Logger.debug("FullScreen.Video", "#initView");
        if (getAdData() == null) {
            return null;
        }
        View inflate = View.inflate(context, getLayoutId(), null);
        RewardVideoView e = new RewardVideoView(context, this.adFormat);
        this.adView = e;
        e.setAdData(getAdData());
        this.adView.setCheckWindowFocus(false);
        this.adView.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onAdAction(String str, boolean z, boolean z2) {
                if ("cardbutton".equals(str)) {
                    FullScreenVideoView.this.triggerAction(context, str, ActionUtils.getErrorCode(z, z2));
                } else {
                    FullScreenVideoView.this.launchDeepLink(context, str);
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
            public void onVideoClicked() {
                FullScreenVideoView.getAdView(FullScreenVideoView.this).getAdSize();
            }

            @Override
            public void onRewardVideoTrack() {
                if (FullScreenVideoView.this.getListener() != null) {
                    FullScreenVideoView.this.getListener().getName();
                }
            }
        });
        adjustTopPadding(inflate);
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.a);
        frameLayout.removeAllViews();
        frameLayout.addView(this.adView, new FrameLayout.LayoutParams(-1, -1));
        return inflate;
    }

    public int getLayoutId() {
        return R.layout.h;
    }

    @Override
    public boolean canClose() {
        RewardVideoView e = this.adView;
        if (e != null) {
            return e.handleClose();
        }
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
        RewardVideoView e = this.adView;
        if (e != null) {
            e.release();
            this.adView = null;
        }
    }
}
