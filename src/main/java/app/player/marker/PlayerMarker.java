/*
 * Marker type with no methods; implementing it adds no behavior.
 */
package app.player.marker;

public interface PlayerMarker {
}
