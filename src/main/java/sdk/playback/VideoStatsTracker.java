/*
 * Receives the playback milestones of an ad video, each with its AdReport and the numbers that
 * milestone needs. updateProgress only records the latest position, and in VideoStatsTrackerImpl
 * the pause, close and skip reports send that recorded value.
 */
package sdk.playback;

import sdk.media.AdReport;

/**
 * Stats of an ad video's playback.
 */
public interface VideoStatsTracker {
    void reportCreateView(AdReport ad);

    void reportPrepared(AdReport ad, String url, long duration);

    void reportStart(AdReport ad, int position);

    void reportPlay(AdReport ad, int playIndex);

    void updateProgress(int position);

    void reportQuarter(AdReport ad, int position, int playIndex);

    void reportHalf(AdReport ad, int position, int playIndex);

    void reportThreeQuarter(AdReport ad, int position, int playIndex);

    void reportComplete(AdReport ad, int duration, int playIndex);

    void reportPlayResult(AdReport ad, int duration, int errorCode, int position, int videoHeight, int videoWidth);

    void reportPause(AdReport ad);

    void reportClose(AdReport ad);

    void reportSkip(AdReport ad);

    void reportError(AdReport ad, String url, long duration, String reason);

    void reportMute(AdReport ad);

    void reportUnmute(AdReport ad);

    void reportPlayerStart(AdReport ad);

    void reportPlayerPause();
}
