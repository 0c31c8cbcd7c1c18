/*
 * Namespace holding one empty nested listener interface with no methods.
 */
package app.player.service.ijk;

public interface IjkCallbacks {
    interface IjkCallbackListener {
    }
}
