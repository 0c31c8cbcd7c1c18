/*
 * Shared no-op click listener that ModifyNameActivity sets on the name field once the field holds
 * text.
 */
package com.telvolor.wallpaper.ui;

import android.view.View;

public final class FilledInputClickListener implements View.OnClickListener{
    public static final FilledInputClickListener INSTANCE = new FilledInputClickListener();
    @Override
    public final void onClick(View it) {
    }
}
