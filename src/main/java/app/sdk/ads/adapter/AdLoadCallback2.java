/*
 * Adapter base that routes a network's show events to the app's AdInteractionListener.
 * bindInteraction installs an IAdListener that turns each AdAction into the matching listener
 * call. notifyAdAction forwards a subclass's action to whichever listener is bound at that moment.
 * The field is volatile, so a listener set or cleared on one thread is seen by a notify on
 * another, and an action after destroy is dropped.
 */
package app.sdk.ads.adapter;

import android.content.Context;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;

import java.util.Map;

import app.ads.AdItem;
import app.ads.core.api.MediationLoader;
import app.sdk.ads.listener.AdInteractionListener;

/**
 * Base of the network adapters (com.brivatix.mediation.loader.*, the Mads ads). BaseAdLoaderManager
 * builds them by reflection with (Context, spot id) and calls load; a subclass reports the load
 * through onAdLoaded/onAdLoadError and what happens on show through notifyAdAction, which reaches
 * the listener the show side bound.
 */
public abstract class AdLoadCallback2 extends MediationLoader {

    protected final String mSpotId;
    protected final Map<String, String> mExtras;
    /**
     * Null until bound; cleared by destroy or by binding a null listener.
     */
    private volatile IAdListener mAdActionListener;

    public AdLoadCallback2(Context context, String spotId, Map<String, String> extras) {
        super(context, spotId);
        this.mSpotId = spotId;
        this.mExtras = extras;
    }

    /**
     * Binds the show-side listener of a loaded ad object, when it is an adapter: each action it
     * reports then reaches the listener's matching call.
     */
    public static void bindInteraction(Object adObject, final AdInteractionListener listener) {
        // Any other object, including null, is ignored. A null listener clears the binding instead
        // of wrapping null, so no callback reaches a null listener.
        if (!(adObject instanceof AdLoadCallback2)) {
            return;
        }
        ((AdLoadCallback2) adObject).setAdActionListener(listener == null ? null : new IAdListener() {
            @Override
            public void onAdAction(AdAction action) {
                switch (action) {
                    case AD_ACTION_IMPRESSION:
                        listener.onAdImpression();
                        break;
                    case AD_ACTION_CLICKED:
                        listener.onAdClicked();
                        break;
                    case AD_ACTION_CLOSED:
                        // A network close is always reported as not user-initiated.
                        listener.onAdClosed(false);
                        break;
                    case AD_ACTION_COMPLETE:
                        listener.onAdCompleted();
                        break;
                    case AD_ACTION_IMPRESSION_ERROR:
                        // AdAction carries no error, so a fixed INTERNAL_ERROR with the message
                        // "show failed" is passed.
                        listener.onAdImpressionError(AdError.INTERNAL_ERROR.setErrorMessage("show failed"));
                        break;
                    // Other actions are not forwarded.
                    default:
                        break;
                }
            }
        });
    }

    public void setAdActionListener(IAdListener listener) {
        mAdActionListener = listener;
    }

    public Context getContext() {
        return context;
    }

    public String getSpotId() {
        return mSpotId;
    }

    /**
     * The item of the current load; null before load.
     */
    public AdItem getAdInfo() {
        return adItem;
    }

    /**
     * Milliseconds since load started; 0 before load.
     */
    public long getLoadDuration() {
        // A loadStartTime of 0 means not started; for example, a start at 1000 ms read at 1500 ms
        // gives 500.
        return loadStartTime == 0 ? 0 : System.currentTimeMillis() - loadStartTime;
    }

    public void notifyAdAction(IAdListener.AdAction action) {
        // The volatile field is read once, so a destroy racing between the null check and the call
        // cannot cause a NullPointerException.
        IAdListener listener = mAdActionListener;
        if (listener != null && action != null) {
            listener.onAdAction(action);
        }
    }

    /**
     * Drops the show-side listener; subclasses also release their network ad.
     */
    public void destroy() {
        mAdActionListener = null;
    }

    public abstract String getTrackKey();

    public abstract String getNetworkId();

    public abstract AdFormat getAdFormat();

    public abstract boolean isAdReady();
}
