/*
 * Callbacks for full-screen video ad events; only onStart has an empty default, so implementers
 * must handle reward, click and finish.
 */
package core.fullscreen;

/**
 * Events of a full-screen ad video: playback start, reward earned, a click on one of its parts
 * (with the CTA's overTime/downloadFailed flags) and the screen finishing.
 */
public interface MediaViewListener {
    default void onStart() {
    }

    void onRewarded();

    void onClick(String type, boolean overTime, boolean downloadFailed);

    void onFinish();
}
