/*
 * Records an event for a path, passing a callback type without methods.
 */
package app.player.service.ijk;

public interface IjkTrace {

    interface TraceCallback {
    }

    void recordEvent(String path, TraceCallback callback);
}
