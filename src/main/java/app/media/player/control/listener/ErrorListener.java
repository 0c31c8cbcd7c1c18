/*
 * Adds to PlayerController an onError callback taking a method-less ErrorInfo marker.
 */
package app.media.player.control.listener;

import app.player.PlayerController;

public interface ErrorListener extends PlayerController {

    void onError(ErrorInfo errorInfo);

    interface ErrorInfo {
    }
}
