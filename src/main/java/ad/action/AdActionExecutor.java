/*
 * Runs one ad click through up to four handler chains in order: deep link, action, fallback and
 * market. execute debounces clicks and sets clickInProgress, which is cleared when a chain reports
 * a result through Callback.onSuccess with a status code. The deep link chain answers
 * asynchronously. If it fails, the action chain and then the fallback chain are tried
 * synchronously, and the market chain takes anything left. Chains are set through the setters
 * before execute is called.
 */
package ad.action;

import android.content.Context;

import androidx.annotation.Nullable;

import app.log.Logger;

public class AdActionExecutor {
    public ActionChain actionHandler;
    public ActionChain deepLinkHandler;
    public ActionChain fallbackHandler;
    public ActionChain marketHandler;
    /**
     * True from the start of execute until a chain reports a result. While it is set, further
     * execute calls are dropped.
     */
    public boolean clickInProgress;
    /**
     * Time of the last execute call that passed the debounce, in epoch milliseconds; 0 means no
     * call yet.
     */
    public long lastClickTime = 0;

    public static ActionChain createDefaultChain() {
        ActionChain.Builder builder = new ActionChain.Builder();
        builder.setHandlers(ActionFactory.getDefaultHandlers());
        return builder.build();
    }

    /**
     * Returns null when the type has no handler, so callers must check before using the chain.
     */
    public static @Nullable ActionChain createChainForType(int type) {
        ActionHandler handler = ActionFactory.getHandlerByType(type);
        if (handler == null) return null;
        ActionChain.Builder builder = new ActionChain.Builder();
        builder.setHandler(handler);
        ActionChain chain = builder.build();
        return chain;
    }

    /**
     * Leaves fallbackHandler and the click state untouched.
     */
    public void reset() {
        deepLinkHandler = null;
        actionHandler = null;
        marketHandler = null;
    }

    public void setMarketHandler(ActionChain marketHandler) {
        this.marketHandler = marketHandler;
    }

    public final boolean tryActionHandler(Context context, ActionParam actionParam, Callback callback) {
        boolean skip = actionParam.skipChain;
        // skipChain on the parameters bypasses the action chain entirely.
        if (actionHandler == null || skip) return false;

        boolean actionHandled = isActionHandled(context, actionParam);
        if (actionHandled) {
            clickInProgress = false;
            // Status 1 marks the action handler as the one that finished.
            if (callback != null)
                callback.onSuccess(true, false, null, 1);
        }
        return actionHandled;
    }

    public void execute(Context context, final ActionParam actionParam, final Callback callback) {
        // A call within 1000 ms of the previous one is dropped. lastClickTime is updated before
        // the clickInProgress check, so a call rejected as in progress still restarts the window.
        if (lastClickTime != 0 && (System.currentTimeMillis() - lastClickTime) < 1000) {
            Logger.debug("AD.Mads.Executor", "execute is frequently ");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (clickInProgress) {
            Logger.debug("AD.Mads.Executor", "execute is clickInProgress ");
            return;
        }
        clickInProgress = true;
        if (callback != null) {
            callback.onStart();
        }
        // With a deep link chain, the rest of the order runs inside its callback. Without one, the
        // fallback chain is skipped and the market chain follows the action chain directly.
        if (deepLinkHandler != null) {
            deepLinkHandler.handleDeepLink(context, actionParam, new ActionChain.Callback() {
                @Override
                public void onResult(boolean isSuccess, boolean hasArrived, String arrivedUrl) {
                    Logger.debug("AD.Mads.Executor", "execute handle deepLinkAction success :" + isSuccess);
                    if (isSuccess) {
                        clickInProgress = false;
                        if (callback != null) {
                            callback.onSuccess(true, hasArrived, arrivedUrl, 2);
                            callback.onFailure(true, hasArrived, arrivedUrl);
                        }
                    } else {
                        // The failure is reported first, and then the action, fallback and market
                        // chains are tried in turn.
                        if (callback != null)
                            callback.onFailure(isSuccess, hasArrived, arrivedUrl);
                        // deepLink fail
                        // fallback
                        boolean actionHandled = tryActionHandler(context, actionParam, callback);
                        if (actionHandled) return;

                        boolean fallbackHandled = tryFallbackHandler(context, actionParam, callback);
                        if (fallbackHandled) return;

                        // market
                        runMarketHandler(context, actionParam, callback);
                    }
                }
            });
        } else {
            // fallback
            boolean actionHandled = tryActionHandler(context, actionParam, callback);
            if (actionHandled) return;

            // market
            runMarketHandler(context, actionParam, callback);
        }
    }

    public void setActionHandler(ActionChain actionHandler) {
        this.actionHandler = actionHandler;
    }

    public final boolean isFallbackAvailable(Context context, ActionParam actionParam) {
        if (fallbackHandler == null) return false;

        // tryFirstHandlerSync performs the first accepting handler's action, so this check
        // actually runs the fallback; only its success flag is kept.
        ActionResult result = fallbackHandler.tryFirstHandlerSync(context, actionParam);
        return result.success;
    }

    public void setDeepLinkHandler(ActionChain deepLinkHandler) {
        this.deepLinkHandler = deepLinkHandler;
    }

    public final boolean tryFallbackHandler(Context context, ActionParam actionParam, Callback callback) {
        if (fallbackHandler == null) return false;

        boolean fallbackAvailable = isFallbackAvailable(context, actionParam);
        if (fallbackAvailable) {
            clickInProgress = false;
            if (callback != null)
                callback.onSuccess(true, false, null, 4);
        }
        return fallbackAvailable;
    }

    public final void runMarketHandler(Context context, ActionParam actionParam, final Callback callback) {
        // marketHandler must be set before this runs. Its result, successful or not, is reported
        // as status 3 after clickInProgress is cleared.
        marketHandler.handleAction(context, actionParam, new ActionChain.Callback() {
            @Override
            public void onResult(boolean isSuccess, boolean hasArrived, String arrivedUrl) {
                clickInProgress = false;
                if (callback != null)
                    callback.onSuccess(isSuccess, hasArrived, arrivedUrl, 3);
            }
        });
    }

    public void setFallbackHandler(ActionChain fallbackHandler) {
        this.fallbackHandler = fallbackHandler;
    }

    public final boolean isActionHandled(Context context, ActionParam actionParam) {
        if (actionHandler == null) return false;

        ActionResult result = actionHandler.runFirstHandlerSync(context, actionParam);
        return result.success;
    }

    public interface Callback {
        void onFailure(boolean isSuccess, boolean hasArrived, String arrivedUrl);

        /**
         * after the action chain finished
         *
         * @param isSuccess   success
         * @param hasArrived  arrive targetLink
         * @param arrivedUrl  maybe null
         * @param actionStatus 1 action handler, 2 deep link, 3 market, 4 fallback handler
         */
        void onSuccess(boolean isSuccess, boolean hasArrived, String arrivedUrl, int actionStatus);

        /**
         * when start to do some action
         */
        void onStart();

    }

}
