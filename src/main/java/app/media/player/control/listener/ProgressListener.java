/*
 * Adds to PlayerController a progress callback taking a method-less ProgressInfo marker.
 */
package app.media.player.control.listener;

import app.player.PlayerController;

public interface ProgressListener extends PlayerController {

    void onProgress(ProgressInfo progressInfo);

    interface ProgressInfo {
    }
}
