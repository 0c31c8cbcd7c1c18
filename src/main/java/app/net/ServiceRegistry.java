/*
 * Keeps a process-wide map from an interface class to the class registered for it. The generic
 * bounds make sure, at compile time, that the implementation is a subtype of the interface.
 */
package app.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which class implements each remote-method interface of the app's network layer; API classes
 * register theirs when they load (WallpaperApi: ICLWallpaperMethod -> CLWallpaperMethod).
 */
public class ServiceRegistry {

    /**
     * A ConcurrentHashMap lets classes that load on different threads register without extra
     * locking. It rejects null keys and values, which register checks for first.
     */
    private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = new ConcurrentHashMap<>();

    /**
     * A later registration of the same interface replaces the earlier one.
     */
    public static <T> void register(Class<T> methodInterface, Class<? extends T> implementation) {
        if (methodInterface == null || implementation == null) {
            throw new IllegalArgumentException("interface and implementation are required");
        }
        IMPLEMENTATIONS.put(methodInterface, implementation);
    }
}
