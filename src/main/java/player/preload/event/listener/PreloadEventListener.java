package player.preload.event.listener;

/**
 * Receives the preload events of the native cache proxy (com.talnero.player.localproxy).
 */
public interface PreloadEventListener {
}
