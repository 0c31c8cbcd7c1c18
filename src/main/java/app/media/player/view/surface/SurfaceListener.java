/*
 * The callback contract the video view uses to report a new surface holder or surface, each with
 * its orientation, and a change in render size.
 */
package app.media.player.view.surface;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Hears when the video view's drawing surface changes.
 */
public interface SurfaceListener {
    void onSurfaceHolderChanged(SurfaceHolder holder, boolean landscape);

    void onSurfaceChanged(Surface surface, boolean landscape);

    void onRenderSizeChanged(int width, int height);
}
