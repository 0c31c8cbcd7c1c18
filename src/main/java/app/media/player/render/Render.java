package app.media.player.render;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.talnero.siplayer.player.base.PlayerException;

import app.player.PlayerView;

/**
 * What shows a player's picture inside the video view (WebVideoRender shows a web video, type 3).
 */
public interface Render {

    int getRenderType();

    /**
     * The picture shown now, null when the render can't give one.
     */
    Bitmap getRenderBitmap();

    void setPlayer(PlayerView player);

    boolean handleTouchEvent(MotionEvent event);

    boolean isFullScreen();

    void setScreenFillMode(int mode);

    void setScaleType(int type);

    /**
     * What to show; each render takes its own kind.
     */
    void setDisplay(Object display);

    void onEvent(int type, Object obj);

    void handleMessage(int type, Object obj) throws PlayerException;

    void release();
}
