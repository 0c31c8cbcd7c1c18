/*
 * Receives an ad network SDK's start result; a failure comes with a message.
 */
package app.sdk.ads.adapter;

/**
 * Waiter for an ad network SDK's start: told once, either way.
 */
public interface InitListener {

    void onInitFinished();

    void onInitFailed(String message);
}
