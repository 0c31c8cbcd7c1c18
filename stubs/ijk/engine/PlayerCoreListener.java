// Stand-in for the vendor ijk engine's PlayerCoreListener (ijk.engine; no public artifact): what
// PlayerCore reports.
package ijk.engine;

import java.util.List;
import java.util.Map;

public interface PlayerCoreListener {
    void onPositionChanged(long position);

    void onPrepared();

    void onBufferProgress(long buffer, long duration);

    void onStateChanged(int playbackState);

    void onTimeChanged(long time);

    void onInfo(Map<String, Object> info);

    void onRenderSizeChanged(int width, int height, boolean firstRender);

    void onError(Exception e);

    void onBufferingEnd();

    void onTrackInfo(List<String> tracks);

    void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio);
}
