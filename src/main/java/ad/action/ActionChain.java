/*
 * Runs an ad click action through an ordered list of handlers, choosing each handler by whether it
 * accepts the ad data and action type, and by whether Wi-Fi or cellular is up. The synchronous
 * entry points return the first accepting handler's result. handleAction and handleDeepLink
 * instead let every accepting handler resolve a URL, then perform the action and report through
 * Callback. When no handler is registered for the type, handleAction opens a store or a browser
 * and reports success. Builder fixes the handler list before construction.
 */
package ad.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.brivatix.mads.action.actiontype.ActionTypeNone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.AppInstaller;
import com.talnero.core.net.NetUtils;
import app.log.Logger;
import app.portal.ClickTracker;
import ad.track.TrackUrlBuilder;

public class ActionChain {
    private static final String TAG = "Mads.Action";
    /**
     * Set once from the builder, and defaults to a single ActionTypeNone. Order matters because
     * the synchronous methods stop at the first handler that accepts.
     */
    public final List<ActionHandler> handlers;

    public ActionChain(Builder builder) {
        this.handlers = Builder.getHandlers(builder);
    }

    /**
     * Only the first accepting handler runs and later ones are never asked. No resolve step
     * happens here, so the resolved URL is null. With no accepting handler the result is a plain
     * failure.
     */
    public ActionResult runFirstHandlerSync(Context context, ActionParam actionParam) {
        if (handlers == null) {
            return new ActionResult.Builder(false).build();
        }

        // The pair holds Wi-Fi then cellular availability. Either one counts as online, which
        // selects performAction over performActionWhenOffline.
        Pair<Boolean, Boolean> pair = NetUtils.getNetworkState(context);
        boolean hasWiFi = pair.first, hasCellular = pair.second;
        boolean hasNetwork = hasWiFi || hasCellular;

        for (ActionHandler handler : handlers) {
            boolean shouldTryHandlingAction = handler.shouldTryHandlingAction(actionParam.adData, actionParam.actionType);
            if (shouldTryHandlingAction) {
                if (hasNetwork) {
                    return handler.performAction(context, actionParam.adData, null, actionParam);
                } else {
                    return handler.performActionWhenOffline(context, actionParam.adData, null, actionParam);
                }
            }
        }
        return new ActionResult.Builder(false).build();
    }

    /**
     * 对每个匹配 action type 的 handler 执行动作；没有该类型的 handler 时直接跳转应用市场或浏览器
     */
    public void handleAction(Context context, ActionParam actionParam, Callback callback) {
        if (handlers == null) {
            return;
        }
        Logger.debug(TAG, "handleAction type:" + actionParam.actionType);
        Pair<Boolean, Boolean> pair = NetUtils.getNetworkState(context);
        boolean hasWiFi = pair.first, hasCellular = pair.second;
        boolean hasNetwork = hasWiFi || hasCellular;
        // 判断action type匹配的handler，如果没有，直接跳转应用市场or浏览器
        boolean hasActionHandler = hasHandlerForType(actionParam);
        // The type check uses getActionType, while the loop below uses shouldTryHandlingAction. If
        // a handler matches by type but none accepts, the callback is never called.
        if (!hasActionHandler) {
            startMarketOrBrowser(context, actionParam, callback);
            return;
        }
        // Unlike the synchronous methods, every accepting handler runs, each with its own resolve
        // step, so the callback may fire more than once.
        for (ActionHandler handler : handlers) {
            if (handler.shouldTryHandlingAction(actionParam.adData, actionParam.actionType)) {
                if (hasNetwork) {
                    Logger.debug(TAG, "hasNet handleAction :" + actionParam.landingPage);
                    // performAction receives resolvedUrl whatever the success flag of the resolve
                    // step is.
                    handler.resolveUrl(actionParam.deepLink, actionParam.landingPage, new ActionHandler.ResolveCallback() {
                        @Override
                        public void onResult(boolean success, String resolvedUrl) {
                            Logger.debug(TAG, "hasNet handleAction onSuccess resolvedUrl :" + resolvedUrl);
                            ActionResult result = handler.performAction(context, actionParam.adData, resolvedUrl, actionParam);
                            if (callback != null) {
                                // The tracker is reported only when a callback is given and the
                                // result asks for it. needsFallback is passed on as the callback's
                                // second argument.
                                if (result.shouldReport) {
                                    ActionUtils.reportActionTracker(actionParam);
                                }
                                callback.onResult(result.success, result.needsFallback, resolvedUrl);
                            }
                        }
                    });
                } else {
                    // Offline handlers get the landing page directly instead of a resolved URL,
                    // and that same page is reported back.
                    ActionResult result = handler.performActionWhenOffline(context, actionParam.adData, actionParam.landingPage, actionParam);
                    if (callback != null) {
                        callback.onResult(result.success, result.needsFallback, actionParam.landingPage);
                    }
                }
            }
        }
    }

    /**
     * Same steps as runFirstHandlerSync: the first accepting handler decides the result, online or
     * offline, with no resolved URL.
     */
    public ActionResult tryFirstHandlerSync(Context context, ActionParam actionParam) {
        if (handlers == null) {
            return new ActionResult.Builder(false).build();
        }

        Pair<Boolean, Boolean> pair = NetUtils.getNetworkState(context);
        boolean hasWiFi = pair.first, hasCellular = pair.second;
        boolean hasNetwork = hasWiFi || hasCellular;

        for (ActionHandler handler : handlers) {
            boolean shouldTryHandlingAction = handler.shouldTryHandlingAction(actionParam.adData, actionParam.actionType);
            if (shouldTryHandlingAction) {
                if (hasNetwork) {
                    return handler.performAction(context, actionParam.adData, null, actionParam);
                } else {
                    return handler.performActionWhenOffline(context, actionParam.adData, null, actionParam);
                }
            }
        }
        return new ActionResult.Builder(false).build();
    }

    /**
     * 处理deepLink的逻辑，如果deepLink打开失败，调用Callback回调通知上节点
     */
    public void handleDeepLink(Context context, ActionParam actionParam, Callback callback) {
        if (handlers == null) {
            return;
        }

        // 判断是否有网络
        Pair<Boolean, Boolean> pair = NetUtils.getNetworkState(context);
        boolean hasWiFi = pair.first, hasCellular = pair.second;
        boolean hasNetwork = hasWiFi || hasCellular;

        // When no handler accepts the type, one failure is called back, as on the offline
        // path. With several accepting handlers the callback can still fire several times.
        boolean accepted = false;
        for (ActionHandler handler : handlers) {
            if (handler.shouldTryHandlingAction(actionParam.adData, actionParam.actionType)) {
                accepted = true;
                if (hasNetwork) {
                    Logger.debug(TAG, "deeplink : " + actionParam.deepLink);
                    Logger.debug(TAG, "landingPage : " + actionParam.landingPage);
                    handler.resolveUrl(actionParam.deepLink, actionParam.landingPage, new ActionHandler.ResolveCallback() {
                        @Override
                        public void onResult(boolean success, String resolvedUrl) {
                            Logger.debug(TAG, "handle deepLinkAction resolveUrl : " + resolvedUrl);
                            ActionResult result = handler.performAction(context, actionParam.adData, resolvedUrl, actionParam);
                            // Unlike handleAction, tracking here also requires result.success, so
                            // a failed deep link is never reported.
                            if (callback != null) {
                                if (result.success) {
                                    if (result.shouldReport)
                                        ActionUtils.reportActionTracker(actionParam);
                                }
                                callback.onResult(result.success, result.needsFallback, resolvedUrl);
                            }
                        }
                    });
                } else {
                    // Offline, nothing is performed, and each accepting handler yields one failure
                    // with no URL.
                    if (callback != null) {
                        callback.onResult(false, false, null);
                    }
                }
            }
        }
        if (!accepted && callback != null) {
            callback.onResult(false, false, null);
        }
    }

    /**
     * With no callback, neither the tracker report nor the result happens. The landing page is
     * returned as the arrived URL, with false as the second argument.
     */
    public final void notifySuccess(ActionParam actionParam, Callback callback) {
        if (callback != null) {
            ActionUtils.reportActionTracker(actionParam);
            callback.onResult(true, false, actionParam.landingPage);
        }
    }

    /**
     * Exceptions from the store or browser launch are swallowed, and then no callback result is
     * sent.
     */
    public final void startMarketOrBrowser(Context context, ActionParam actionParam, Callback callback) {
        try {
            String packageName = null;
            if (actionParam.adData != null && actionParam.adData.getProductData() != null) {
                packageName = actionParam.adData.getProductData().getPackageName();
            }
            // A product package name selects the app store, and without one the landing page opens
            // in the browser. Missing ad data or product data counts as no package.
            if (!TextUtils.isEmpty(packageName)) {
                openStore(context, packageName, actionParam, callback);
            } else {
                Logger.debug(TAG, "startAppMarketWithUrl startBrowserNoChoice");
                AppInstaller.startBrowserNoChoice(context, actionParam.landingPage, true);
                notifySuccess(actionParam, callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A click report is sent first. A landing page that is already a market URL is used as is;
     * otherwise a Play Store details address is built from the package name. The referrer is the
     * ad id, or an empty string when there is no ad data.
     */
    public final void openStore(Context context, String packageName, ActionParam actionParam, Callback callback) {
        ClickTracker.report(context, ActionUtils.buildActionReport(actionParam.adData, actionParam.source, actionParam.landingPage));
        String url = TrackUrlBuilder.isMarketUrl(actionParam.landingPage) ? actionParam.landingPage : "https://play.google.com/store/apps/details?id=" + packageName;
        String referrer = actionParam.adData != null ? actionParam.adData.getAdId() : "";
        AppInstaller.startAppMarketWithUrl(context, url, packageName, referrer);
        notifySuccess(actionParam, callback);
    }

    /**
     * Compares getActionType with the parameter's action type using ==; shouldTryHandlingAction is
     * not consulted.
     */
    public final boolean hasHandlerForType(ActionParam actionParam) {
        for (ActionHandler handler : handlers) {
            if (handler.getActionType() == actionParam.actionType) {
                return true;
            }
        }
        return false;
    }

    public interface Callback {
        /**
         * Handlers' needsFallback values arrive here as hasArrived.
         */
        void onResult(boolean isSuccess, boolean hasArrived, String arrivedUrl);
    }

    /**
     * Builder is used to build a chain of @{@link ActionHandler}
     */
    public static class Builder {
        /**
         * By default the chain holds one ActionTypeNone handler in a fixed-size list.
         */
        public List<ActionHandler> handlers = Arrays.asList(new ActionTypeNone());

        public static List getHandlers(Builder builder) {
            return builder.handlers;
        }

        /**
         * Replaces the whole list with a fixed-size, single-element list.
         */
        public Builder setHandler(ActionHandler handler) {
            handlers = Arrays.asList(handler);
            return this;
        }

        public ActionChain build() {
            return new ActionChain(this);
        }

        /**
         * Copies the given list, so later changes to the caller's list don't reach a built chain.
         */
        public Builder setHandlers(List<ActionHandler> handlerList) {
            List<ActionHandler> actionHandlers = new ArrayList<>();
            actionHandlers.addAll(handlerList);
            handlers = actionHandlers;
            return this;
        }
    }

}
