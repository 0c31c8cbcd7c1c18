/*
 * Each report method builds a small string map, and send adds the milestone name and the ad's four
 * ids before handing the map to the stats manager under one event name. updateProgress stores the
 * latest position in a field, and pause, close and skip send that stored value instead of taking a
 * position, so they report whatever was last passed in, or 0 if nothing was. Because the field
 * belongs to the instance, its reports reflect positions fed to that same instance.
 */
package sdk.playback;

import java.util.HashMap;

import app.common.AppContext;
import app.stats2.StatsManager;
import sdk.media.AdReport;

/**
 * Sends each playback milestone as an "Ad_Video" stats event ("event" names the milestone).
 */
public class VideoStatsTrackerImpl implements VideoStatsTracker {
    /**
     * Starts at 0 and is overwritten by each updateProgress; nothing in this class clears it
     * between plays.
     */
    private int lastPosition;

    private void send(String event, AdReport ad, HashMap<String, String> extra) {
        // The extra map is used as is, not copied, and the event and id keys are added to it; null
        // starts an empty map.
        HashMap<String, String> params = extra == null ? new HashMap<String, String>() : extra;
        params.put("event", event);
        // Without an ad, as for player_pause, the event carries no id keys; ids that are null are
        // still put, as null values.
        if (ad != null) {
            params.put("placement_id", ad.placementId);
            params.put("ad_id", ad.adId);
            params.put("creative_id", ad.creativeId);
            params.put("request_id", ad.requestId);
        }
        StatsManager.onEvent(AppContext.getContext(), "Ad_Video", params);
    }

    private static HashMap<String, String> values(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        // Arguments are read as key, value pairs and a trailing unpaired key is dropped: ("url",
        // u, "duration") gives only url=u.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Override
    public void reportCreateView(AdReport ad) {
        send("create_view", ad, null);
    }

    @Override
    public void reportPrepared(AdReport ad, String url, long duration) {
        send("prepared", ad, values("url", url, "duration", String.valueOf(duration)));
    }

    @Override
    public void reportStart(AdReport ad, int position) {
        send("start", ad, values("position", String.valueOf(position)));
    }

    @Override
    public void reportPlay(AdReport ad, int playIndex) {
        send("play", ad, values("play_index", String.valueOf(playIndex)));
    }

    @Override
    public void updateProgress(int position) {
        lastPosition = position;
    }

    @Override
    public void reportQuarter(AdReport ad, int position, int playIndex) {
        send("quarter", ad, values("position", String.valueOf(position), "play_index", String.valueOf(playIndex)));
    }

    @Override
    public void reportHalf(AdReport ad, int position, int playIndex) {
        send("half", ad, values("position", String.valueOf(position), "play_index", String.valueOf(playIndex)));
    }

    @Override
    public void reportThreeQuarter(AdReport ad, int position, int playIndex) {
        send("three_quarter", ad, values("position", String.valueOf(position), "play_index", String.valueOf(playIndex)));
    }

    @Override
    public void reportComplete(AdReport ad, int duration, int playIndex) {
        send("complete", ad, values("duration", String.valueOf(duration), "play_index", String.valueOf(playIndex)));
    }

    @Override
    public void reportPlayResult(AdReport ad, int duration, int errorCode, int position, int videoHeight, int videoWidth) {
        // The size is written width first, so a video 1280 wide and 720 high gives "1280x720",
        // although the parameters arrive height before width.
        send("result", ad, values("duration", String.valueOf(duration), "code", String.valueOf(errorCode),
                "position", String.valueOf(position), "size", videoWidth + "x" + videoHeight));
    }

    @Override
    public void reportPause(AdReport ad) {
        // Reports the position stored by updateProgress, not one read from the player.
        send("pause", ad, values("position", String.valueOf(lastPosition)));
    }

    @Override
    public void reportClose(AdReport ad) {
        send("close", ad, values("position", String.valueOf(lastPosition)));
    }

    @Override
    public void reportSkip(AdReport ad) {
        send("skip", ad, values("position", String.valueOf(lastPosition)));
    }

    @Override
    public void reportError(AdReport ad, String url, long duration, String reason) {
        send("error", ad, values("url", url, "duration", String.valueOf(duration), "reason", reason));
    }

    @Override
    public void reportMute(AdReport ad) {
        send("mute", ad, null);
    }

    @Override
    public void reportUnmute(AdReport ad) {
        send("unmute", ad, null);
    }

    @Override
    public void reportPlayerStart(AdReport ad) {
        send("player_start", ad, null);
    }

    @Override
    public void reportPlayerPause() {
        // No AdReport is passed, so this event carries only its name.
        send("player_pause", null, null);
    }
}
