/*
 * Callback that receives the item a user selected.
 */
package app.share.listener;

public interface ItemCallback<T> {
    void onSelected(T t);
}
