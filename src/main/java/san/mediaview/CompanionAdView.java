/*
 * Builds a tappable image for the VAST companion of one orientation and forwards its click and
 * load failure to a CompanionViewListener. bindAd picks the companion, adds an ImageView that
 * fills the view and loads the URL through ImageLoader. The listener should be set before bindAd,
 * because both outcomes go through it.
 */
package san.mediaview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ad.AdData2;
import app.ads.ImageLoader;
import san.vast.VastAd;

/**
 * The companion banner shown after a VAST video: the companion image for the screen orientation.
 * A tap reports a click; a missing or unloadable image reports an error.
 */
public class CompanionAdView extends FrameLayout {
    private CompanionViewListener listener;

    public interface CompanionViewListener {
        void onCompanionClick();

        void onCompanionError();
    }

    public CompanionAdView(Context context) {
        super(context);
        // Starts hidden, and nothing in this class makes it visible, so the caller shows it.
        setVisibility(GONE);
    }

    public void setCompanionViewListener(CompanionViewListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the companion of the ad's VAST part for the orientation. Without network (online is
     * false) nothing is loaded and the companion counts as failed.
     */
    public void bindAd(boolean online, AdData2 adData, int orientation) {
        VastAd vast = adData == null ? null : adData.getVastAd();
        VastAd.Companion companion = vast == null ? null : vast.getCompanion(orientation);
        if (!online || companion == null || TextUtils.isEmpty(companion.getUrl())) {
            // An error is reported only when a companion exists but cannot be shown, for example
            // when offline. A missing ad, VAST part or companion returns silently.
            if (companion != null && listener != null) {
                listener.onCompanionError();
            }
            return;
        }
        // Each successful call adds another ImageView, so binding twice stacks two images.
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCompanionClick();
            }
        });
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().loadImageWithCallback(getContext(), companion.getUrl(), image, success -> {
            // Only failure reaches the listener; a successful load produces no callback.
            if (!success && listener != null) {
                listener.onCompanionError();
            }
        });
    }
}
