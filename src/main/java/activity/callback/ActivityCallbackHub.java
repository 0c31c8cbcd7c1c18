/*
 * Holds one shared ActivityLifecycleCallback slot, reached through the nested holder's static
 * instance; the public callback field is set directly by other code, and getCallback returns null
 * until it is.
 */
package activity.callback;

public class ActivityCallbackHub {

    public static final class SingletonHolder {
        public final static ActivityCallbackHub INSTANCE = new ActivityCallbackHub();

        public static ActivityCallbackHub getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityCallbackHub getInstance() {
        return ActivityCallbackHub.SingletonHolder.getInstance();
    }

    public ActivityLifecycleCallback callback;

    public ActivityCallbackHub() {
    }

    public ActivityLifecycleCallback getCallback() {
        return callback;
    }

}
