/*
 * An action handler that declines everything. It claims no action type (-1), never asks to try an
 * ad, and answers both online and offline actions with a failed result that requests a fallback.
 * resolveUrl reports failure and passes the URL back unchanged.
 */
package com.brivatix.mads.action.actiontype;

import android.content.Context;

import ad.AdData2;
import ad.action.ActionHandler;
import ad.action.ActionParam;
import ad.action.ActionResult;

/**
 * The handler of a chain with no special action: it takes no ad, so the chain leads on to the
 * market or the browser.
 */
public class ActionTypeNone implements ActionHandler {

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public boolean shouldTryHandlingAction(AdData2 adData, int actionType) {
        return false;
    }

    @Override
    public ActionResult performAction(Context context, AdData2 adData, String inUrl, ActionParam clickParams) {
        return new ActionResult.Builder(false).setNeedsFallback(true).build();
    }

    @Override
    public ActionResult performActionWhenOffline(Context context, AdData2 adData, String inUrl, ActionParam clickParams) {
        return new ActionResult.Builder(false).setNeedsFallback(true).build();
    }

    @Override
    public void resolveUrl(String url, String userAgent, ResolveCallback resolveCallback) {
        // The callback may be null, and then nothing is reported.
        if (resolveCallback != null) {
            resolveCallback.onResult(false, url);
        }
    }
}
