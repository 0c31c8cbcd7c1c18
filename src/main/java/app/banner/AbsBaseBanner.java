/*
 * Base class for banner ads that holds the bound ad, its listener and one click trigger.
 * Subclasses implement loadBanner and call bind first, which stores the ad and listener and then
 * builds the trigger. Web-action ads get a WebActionTrigger used by triggerWebAction; all other
 * ads get an ActionTrigger used by performClick and performAction. That trigger posts messages to
 * a main-thread handler, and message 4 becomes the listener's onAdClicked call.
 */
package app.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.brivatix.mads.banner.BannerContainer;

import java.lang.ref.WeakReference;

import ad.AdData2;
import ad.AdTypeChecker;
import ad.action.ActionTrigger;
import ad.action.WebActionTrigger;
import app.ads.AdConfig;
import ads.callback.AdListener2;
import app.log.Logger;

public abstract class AbsBaseBanner {

    public AdData2 adData;
    /**
     * Held weakly so the banner does not keep the listener alive; getListener returns null once it
     * is collected.
     */
    public WeakReference<AdListener2> bannerRef;
    public ActionTrigger actionTrigger;
    public WebActionTrigger webActionTrigger;

    public abstract void loadBanner(Context context, AdConfig adConfig, BannerContainer adContainer, AdData2 adData, AdListener2 listener);

    public static AdData2 getAdData(AbsBaseBanner absBaseBanner) {
        return absBaseBanner.adData;
    }

    @Nullable
    public AdListener2 getListener() {
        return bannerRef == null ? null : bannerRef.get();
    }
    public void triggerWebAction(Context context,String adMainUrl) {
        if (webActionTrigger != null) {
            webActionTrigger.handleUrl(context,adMainUrl);
        } else {
            Logger.error("AbsBaseBanner", new Exception("WebActionTrigger is Null!!!"));
        }
    }

    public void bind(AdData2 ad, AdListener2 l) {
        adData = ad;
        bannerRef = new WeakReference<>(l);
        createActionTrigger();
    }


    /**
     * Sets only one of the two trigger fields, chosen by the ad type, so the other stays as it
     * was.
     */
    public final void createActionTrigger() {
        if (AdTypeChecker.isWebAction(adData)) {
            webActionTrigger = new WebActionTrigger(adData);
        } else {
            // Bound to the main looper so listener callbacks run on the main thread whatever
            // thread sends the message.
            actionTrigger = new ActionTrigger(adData, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Once the listener is gone, trigger messages are dropped.
                    if (getListener() == null) {
                        return;
                    }
                    // message 4 is the ad click
                    if (msg.what == 4) {
                        Logger.debug("AbsBaseBanner", "#Handler ad click, placement_id = " + getAdData(AbsBaseBanner.this).getPlacementId());
                        getListener().onAdClicked();
                    }
                }

            });

        }
    }

    public void release() {
    }

    public void performClick(Context context) {
        if (actionTrigger != null) {
            // No extra URL is passed, so the trigger works from the bound ad data alone.
            actionTrigger.openUrl(context, null);
        } else {
            Logger.error("AbsBaseBanner", new Exception("ActionTrigger is Null!!!"));
        }
    }
    public void performAction(Context context,String actionUrl,int actionType) {
        if(actionTrigger!=null){
            // Does nothing when the ad was bound as a web action, since actionTrigger is then
            // never created.
            actionTrigger.performAction(context,actionUrl,actionType);
        }

    }

}
