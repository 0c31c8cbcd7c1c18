/*
 * Listener for native units. Implementers must handle onLoadFail and onLoaded; the other five
 * callbacks do nothing by default.
 */
package app.ad.listener;

import ads.loader.BaseAdLoader;

/**
 * Callbacks of a native ad unit, keyed by unit id. Only load results must be handled; the other
 * events are optional.
 */
public interface AdLoadListener {
    void onLoadFail(String adUnitId, int code);

    void onLoaded(String adUnitId, BaseAdLoader adLoader);

    default void onCompleted(String adUnitId) {
    }

    default void onInterrupt(String adUnitId) {
    }

    default void onDestroy(String adUnitId) {
    }

    default void onShown(String adUnitId) {
    }

    default void onClicked(String adUnitId) {
    }
}
