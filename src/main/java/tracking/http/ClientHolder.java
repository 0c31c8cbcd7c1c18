package tracking.http;

import java.util.concurrent.TimeUnit;

import p.e0;

public class ClientHolder {
    public static e0 client;

    // Builds one shared client; the arguments of later calls are ignored.
    public static e0 getOrCreateClient(boolean retryOnFailure, int connectTimeout, int readWriteTimeout) {
        // The fast path reads without locking. The field is checked again inside the lock so that
        // only one client is built.
        e0 existing = client;
        if (existing != null) {
            return existing;
        }
        synchronized (ClientHolder.class) {
            if (client == null) {
                e0.b builder = new e0.b();
                long timeout = connectTimeout;
                // All timeouts are in milliseconds, and the read/write value goes to two builder
                // calls.
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                builder.d(timeout, timeUnit);
                timeout = readWriteTimeout;
                builder.s(timeout, timeUnit);
                builder.o(timeout, timeUnit);
                builder.j(false);
                builder.k(false);
                // The retry flag changes the builder only when it is true.
                if (retryOnFailure) {
                    builder.p(true);
                }
                client = builder.b();
            }
        }
        return client;
    }
}
