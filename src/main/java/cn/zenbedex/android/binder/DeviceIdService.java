/*
 * Thread factory that names every thread it creates "acme"; the Marker-taking constructor is the
 * public way to build one.
 */
package cn.zenbedex.android.binder;

import java.util.concurrent.ThreadFactory;

public class DeviceIdService implements ThreadFactory {

    private DeviceIdService() {}

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("acme");

        return thread;
    }

    public DeviceIdService(Marker marker) {
        this();
    }
}
