/*
 * Caches two device identifiers in volatile statics for the life of the process. The device id
 * comes from DeviceIdManager and is cached once it is non-empty. The advertising id is read by
 * binding Google Play services' advertising id service, waiting up to five seconds for its binder,
 * and making one raw binder transaction. On the main thread that read runs on a daemon thread
 * guarded by an AtomicBoolean so only one runs at a time; other threads read synchronously.
 */
package com.talnero.core.utils.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.zenbedex.android.device.info.DeviceIdManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Device identifiers sent with the app's requests: the persistent device id and the Google
 * advertising id (GAID).
 */
public class DeviceHelper {

    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String GAID_SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String GAID_SERVICE_DESCRIPTOR =
            "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /** IAdvertisingIdService.getId() */
    private static final int TRANSACTION_GET_ID = 1;
    /**
     * Longest wait for onServiceConnected; after it the read gives up and returns null.
     */
    private static final long GAID_BIND_TIMEOUT_MS = 5000;

    private static volatile String sDeviceId;
    private static volatile String sGaid;
    /**
     * Set while a background read runs, so repeated main-thread calls start at most one thread.
     */
    private static final AtomicBoolean sGaidLoading = new AtomicBoolean(false);

    /**
     * The persistent device id (kept by DeviceIdManager in preferences and a file); read once per
     * process.
     */
    public static String getDeviceId(Context context) {
        String id = sDeviceId;
        // An empty result is not cached, so the next call asks DeviceIdManager again.
        if (TextUtils.isEmpty(id)) {
            id = DeviceIdManager.getDeviceId(context);
            if (!TextUtils.isEmpty(id)) {
                sDeviceId = id;
            }
        }
        return id;
    }

    /**
     * The Google advertising id, or "" while it is unknown (no Google Play services, or not yet
     * read). Reading it blocks on a service bind, so on the main thread this starts a background
     * read and returns "" until that has finished.
     */
    public static String getGAID(Context context) {
        String gaid = sGaid;
        // Once any value is cached, even "", every later call returns here without binding.
        if (gaid != null) {
            return gaid;
        }
        if (context == null) {
            return "";
        }
        // The application context outlives any Activity, so the background thread holds no
        // Activity.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // ServiceConnection callbacks arrive on the main thread, so waiting for the binder there
        // could never succeed before the timeout; on the main thread the read moves to a worker
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (sGaidLoading.compareAndSet(false, true)) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadGaid(appContext);
                        } finally {
                            // Cleared in finally, so a failed read lets a later main-thread call
                            // try again.
                            sGaidLoading.set(false);
                        }
                    }
                }, "DeviceHelper.GAID");
                thread.setDaemon(true);
                thread.start();
            }
            return "";
        }
        // Off the main thread the caller blocks for up to the bind timeout and does not wait for a
        // read already running elsewhere.
        String loaded = loadGaid(appContext);
        return loaded == null ? "" : loaded;
    }

    /**
     * Reads the id from Google Play services' advertising id service. Returns null when it could
     * not be read; a read id (also "") is kept for the process.
     */
    private static String loadGaid(Context context) {
        if (sGaid != null) {
            return sGaid;
        }
        try {
            // Without the Play services package the id is cached as "" for the process, since no
            // later call could succeed.
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            sGaid = "";
            return sGaid;
        }
        // With a capacity of 1, the first binder delivered is kept and any later offer is dropped.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(GAID_SERVICE_ACTION).setPackage(GMS_PACKAGE);
        boolean bound = false;
        try {
            // Returning on false skips unbinding, which the finally block does only after a
            // successful bind.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                return null;
            }
            // Blocks this thread while the callback arrives on the main thread.
            IBinder binder = binders.poll(GAID_BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (binder == null) {
                return null;
            }
            String id = readId(binder);
            // A null id from the service is stored as "", so the service is not asked again.
            sGaid = id == null ? "" : id;
            return sGaid;
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller after giving up the wait.
            Thread.currentThread().interrupt();
            return null;
        } catch (RemoteException | RuntimeException e) {
            // Failures are not cached, so a later call tries again.
            return null;
        } finally {
            // Runs on every exit after a successful bind, timeouts included; exceptions from
            // unbinding itself are ignored.
            if (bound) {
                try {
                    context.unbindService(connection);
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    private static String readId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the service's descriptor for the remote side to accept the
            // call.
            data.writeInterfaceToken(GAID_SERVICE_DESCRIPTOR);
            binder.transact(TRANSACTION_GET_ID, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, before the string is read.
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels go back to the pool on every path.
            reply.recycle();
            data.recycle();
        }
    }
}
