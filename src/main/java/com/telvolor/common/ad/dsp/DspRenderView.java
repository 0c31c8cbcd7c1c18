/*
 * Binds a DspDiversionAdModel to caller-supplied views and turns taps on them into ad clicks. A
 * caller assembles the views with Builder, hands over the context, ad and listener with
 * setDiversionAd, and then calls show(), which fills each present view from the ad's material and
 * attaches the shared click listener. A tap reaches handleClick, which delegates to
 * DspManagerUtil.clickDspAd and relays download callbacks and the click itself to the caller's
 * listener.
 */
package com.telvolor.common.ad.dsp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivatix.ads.MediaView;
import com.telvolor.common.R;

import app.image.util.ImageUtils2;

public class DspRenderView {
    private final View contentView;

    private final ViewGroup container;

    private final MediaView mainImage;

    private final MediaView iconImage;

    private final TextView title;

    private final TextView content;

    private TextView button;

    private Context mContext;

    private DspDiversionAdModel mDspDiversionAdModel;

    /**
     * Optional; every callback checks it for null before use.
     */
    private DownLoadListener mDownLoadListener;

    /**
     * Copies the builder's views as they are; any of them may be null, and show() skips the null
     * ones or returns early.
     */
    public DspRenderView(Builder builder) {
        contentView = builder.contentView;
        container = builder.container;
        mainImage = builder.mainImage;
        iconImage = builder.iconImage;
        title = builder.title;
        content = builder.content;
        button = builder.button;
    }

    /**
     * Same download callbacks as DspManagerUtil's listener, plus onClickAd, which handleClick
     * calls after each accepted tap.
     */
    public interface DownLoadListener{

        void loadComplete();

        void loadSatart();

        void loadProgress(int mProgress);

        void loadFailed();

        void onClickAd();

    }

    /**
     * Ad clicks are taps on the views show() bound (title, text, button, images) and on the
     * self-rendered layouts' click targets named by these ids.
     */
    private void handleClick(View view) {
        if (view.getId() == R.id.btn_download || view.getId() == R.id.rl_download_btn || view.getId() == R.id.btn_dsp_download || view.getId() == R.id.tv_dsp_content
                || view.getId() == R.id.tv_dsp_title || view.getId() == R.id.iv_native_render_img
                || view == title || view == content || view == button || view == mainImage || view == iconImage) {
            // The adapter forwards each download callback only when a listener is set. onClickAd
            // runs after clickDspAd returns, even when clickDspAd ignored the click because the ad
            // or its detail was null.
            DspManagerUtil.getInstance().clickDspAd(mContext, mDspDiversionAdModel, button, new DspManagerUtil.DownLoadListener() {
                @Override
                public void loadComplete() {
                    if (mDownLoadListener != null) {
                        mDownLoadListener.loadComplete();
                    }
                }

                @Override
                public void loadSatart() {
                    if (mDownLoadListener != null) {
                        mDownLoadListener.loadSatart();
                    }
                }

                @Override
                public void loadProgress(int mProgress) {
                    if (mDownLoadListener != null) {
                        mDownLoadListener.loadProgress(mProgress);
                    }
                }

                @Override
                public void loadFailed() {
                    if (mDownLoadListener != null) {
                        mDownLoadListener.loadFailed();
                    }
                }
            });
            if (mDownLoadListener != null) {
                mDownLoadListener.onClickAd();
            }
        }
    }


    /**
     * Must run before show(), which returns early while the ad is null; calling it again replaces
     * the ad that later taps use.
     */
    public void setDiversionAd(Context context, DspDiversionAdModel dspDiversionAdModel, DownLoadListener downLoadListener){
        mDspDiversionAdModel = dspDiversionAdModel;
        mContext = context;
        mDownLoadListener = downLoadListener;
    }


    /**
     * Needs the ad, its material, contentView and container, or it does nothing. Text views are
     * filled only when their text is non-empty, so a view left empty also gets no click listener.
     * Any exception hides the container instead of showing half an ad.
     */
    public void show() {
        try {
            if (mDspDiversionAdModel == null || mDspDiversionAdModel.getMaterial() == null || contentView == null || container == null) {
                return;
            }
            if (title != null && !TextUtils.isEmpty(mDspDiversionAdModel.getMaterial().getTitle())) {
                title.setText(mDspDiversionAdModel.getMaterial().getTitle());
                title.setOnClickListener(mOnClickListener);
            }
            if (content != null && !TextUtils.isEmpty(mDspDiversionAdModel.getMaterial().getDescription())) {
                content.setText(mDspDiversionAdModel.getMaterial().getDescription());
                content.setOnClickListener(mOnClickListener);
            }
            if (button != null && !TextUtils.isEmpty(mDspDiversionAdModel.getMaterial().getButton_desc())) {
                button.setText(mDspDiversionAdModel.getMaterial().getButton_desc());
                button.setOnClickListener(mOnClickListener);
            }
            if (mainImage != null) {
                // Images have no emptiness check, so each present image view is bound and becomes
                // clickable even if the URL is empty.
                ImageUtils2.showMediaView(mainImage, null, mDspDiversionAdModel.getMaterial().getUpload_banner());
                mainImage.setOnClickListener(mOnClickListener);
            }
            if (iconImage != null) {
                ImageUtils2.showMediaView(iconImage, null, mDspDiversionAdModel.getMaterial().getIcon());
                iconImage.setOnClickListener(mOnClickListener);
            }
        } catch (Exception e) {
            if (container!=null)
                container.setVisibility(View.GONE);
        }
    }

    /**
     * One listener shared by all bound views; handleClick tells them apart by view id or identity.
     */
    public View.OnClickListener mOnClickListener = view -> handleClick(view);

    /**
     * Every setter is optional and build() checks nothing; show() decides which views are used.
     */
    public static class Builder {

        private View contentView;

        private ViewGroup container;

        private MediaView mainImage;

        private MediaView iconImage;

        private TextView title;

        private TextView content;

        private TextView button;

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder container(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder mainImage(MediaView mainImage) {
            this.mainImage = mainImage;
            return this;
        }

        public Builder iconImage(MediaView iconImage) {
            this.iconImage = iconImage;
            return this;
        }

        public Builder title(TextView title) {
            this.title = title;
            return this;
        }

        public Builder content(TextView content) {
            this.content = content;
            return this;
        }

        public Builder button(TextView button) {
            this.button = button;
            return this;
        }

        public DspRenderView build() {
            return new DspRenderView(this);
        }
    }
}
