/*
 * Shared no-op click listener that ModifyNameActivity sets on the name field while the field is
 * empty.
 */
package com.telvolor.wallpaper.ui;

import android.view.View;

public final class EmptyInputClickListener implements View.OnClickListener{
    public static final EmptyInputClickListener INSTANCE = new EmptyInputClickListener();
    @Override
    public final void onClick(View it) {

    }
}
