package app.route.callback;

import app.route.request.Request;

/**
 * DefaultRouter sends code 401 to onUnauthorized and every other failure code to onFailure.
 */
public interface NavigationCallback {

    /**
     * 跳转 Activity 成功回调
     */
    void onSuccess(Request request);

    /**
     * 没有登录拦截回调
     */
    void onUnauthorized(Request request);

    /**
     * 跳转成功后，在 onSuccess 之后回调
     */
    void onComplete(Request request);

    /**
     * 失败回调
     */
    void onFailure(Request request, int code);
}
