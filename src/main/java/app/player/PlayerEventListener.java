/*
 * Callback pair a player uses to pass decoded SEI payloads and stream event data to the app.
 */
package app.player;

/**
 * Receives what a live stream sends besides the picture: SEI data and stream statistics
 * (app.player.core.PlayerBase's event sink).
 */
public interface PlayerEventListener {
    void onSeiInfoDecoded(int type, Object bean);

    void onEventData(int what, int index, Object bean);
}
