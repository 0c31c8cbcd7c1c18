/*
 * Adds to PlayerController a size-change callback and an isSupported(int) check; SizeInfo is a
 * method-less marker.
 */
package app.media.player.control.listener;

import app.player.PlayerController;

public interface SizeListener extends PlayerController {

    void onSizeChanged(SizeInfo sizeInfo);

    boolean isSupported(int position);

    interface SizeInfo {
    }
}
