/*
 * Single-method hook that a caller invokes when some operation finishes.
 */
package app.dialog;

public interface Callback {
    void onComplete();
}
