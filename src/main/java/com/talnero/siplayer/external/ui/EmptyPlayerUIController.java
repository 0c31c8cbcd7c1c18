/*
 * Adds no behaviour of its own to PlayerControllerImpl; all of its control logic is the base
 * class's.
 */
package com.talnero.siplayer.external.ui;

import android.content.Context;

import app.media.player.PlayerControllerImpl;

/**
 * The UI controller of an SIVideoView that shows the video alone, without any controls (the
 * wallpaper previews).
 */
public class EmptyPlayerUIController extends PlayerControllerImpl {
    public EmptyPlayerUIController(Context context) {
    }
}
