/*
 * Declares an ad action handler contract: it reports its action type, decides whether to try an
 * ad, performs the action online or offline, and resolves a URL by reporting the result and a
 * retry flag through ResolveCallback.
 */
package ad.action;

import android.content.Context;

import ad.AdData2;

public interface ActionHandler {

    interface ResolveCallback {

        /**
         * 结果回调
         */
        void onResult(boolean needRetry, String resolvedUrl);
    }

    int getActionType();

    boolean shouldTryHandlingAction(AdData2 adData, int isActionShowing);

    ActionResult performAction(
            Context context,
            AdData2 adData,
            String inUrl, ActionParam clickParams);

    ActionResult performActionWhenOffline(
            Context context,
            AdData2 adData,
            String inUrl, ActionParam clickParams);

    void resolveUrl( String url,String userAgent, ResolveCallback resolveCallback);
}
