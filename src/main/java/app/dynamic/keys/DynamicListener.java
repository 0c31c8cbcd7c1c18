/*
 * Callback that receives a key together with its associated data.
 */
package app.dynamic.keys;

public interface DynamicListener {

    public void onListenerChange(String key, Object data);

}
