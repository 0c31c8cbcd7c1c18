// Part of the Google Mobile Ads SDK stand-in (not served here): the native ad a stand-in load
// gives, with the served ad's text assets; its impression and clicks reach the loader's
// AdListener, the impression once.
package standin.adnetwork;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class StandInNativeAd extends NativeAd {
    private final JSONObject ad;
    private final AdListener listener;
    private final VideoController videoController = new VideoController();
    private boolean impressionRecorded;
    private boolean destroyed;

    public StandInNativeAd(JSONObject ad, AdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public String getHeadline() {
        return ad.optString("title", null);
    }

    @Override
    public String getBody() {
        return ad.optString("body", null);
    }

    @Override
    public String getCallToAction() {
        return ad.optString("callToAction", null);
    }

    @Override
    public Image getIcon() {
        return null;
    }

    @Override
    public List<Image> getImages() {
        return Collections.emptyList();
    }

    @Override
    public MediaContent getMediaContent() {
        return new MediaContent() {
            @Override
            public VideoController getVideoController() {
                return videoController;
            }
        };
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public void recordImpression() {
        if (destroyed || impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        if (listener != null) listener.onAdImpression();
    }

    public void recordClick() {
        if (!destroyed && listener != null) {
            listener.onAdClicked();
            listener.onAdOpened();
        }
    }
}
