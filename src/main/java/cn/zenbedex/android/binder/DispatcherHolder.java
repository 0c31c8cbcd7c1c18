/*
 * Builds the single Dispatcher when this class is first initialized.
 */
package cn.zenbedex.android.binder;

public class DispatcherHolder {
    public static final Dispatcher INSTANCE = new Dispatcher(null);
}
