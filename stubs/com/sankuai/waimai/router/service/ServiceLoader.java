// Stand-in for WMRouter (com.sankuai.waimai.router, io.github.meituan-dianping:router), which
// Maven Central does not serve: the service registry. Implementations are registered per
// interface under a key (put, as WMRouter's generated ServiceLoaderInit does for each
// @RouterService class) and looked up by interface and key; singletons are built once.
package com.sankuai.waimai.router.service;

import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceLoader<I> {

    private static final String TAG = "WMRouter";
    /** The class WMRouter's build plugin generates; its static init() calls put for each service. */
    private static final String GENERATED_INIT = "com.sankuai.waimai.router.generated.ServiceLoaderInit";

    private static final Map<Class<?>, ServiceLoader<?>> SERVICES = new HashMap<>();
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();
    private static boolean sInitDone;

    private final Class<I> mInterface;
    /** key -> implementation, in registration order. */
    private final Map<String, Class<?>> mImpls = new LinkedHashMap<>();
    private final Map<Class<?>, Boolean> mSingleton = new HashMap<>();

    private ServiceLoader(Class<I> interfaceClass) {
        mInterface = interfaceClass;
    }

    /**
     * Registers implementClass under interfaceClass. An empty key registers it under its own class
     * name, so it is found by getAllClasses but not by a caller's key.
     */
    public static synchronized void put(@NonNull Class interfaceClass, String key,
                                        @NonNull Class implementClass, boolean singleton) {
        ServiceLoader<?> loader = SERVICES.get(interfaceClass);
        if (loader == null) {
            loader = new ServiceLoader<>(interfaceClass);
            SERVICES.put(interfaceClass, loader);
        }
        String realKey = (key == null || key.isEmpty()) ? implementClass.getName() : key;
        loader.mImpls.put(realKey, implementClass);
        loader.mSingleton.put(implementClass, singleton);
    }

    /** Runs the generated registrations once, if the build made them. */
    public static void lazyInit() {
        synchronized (ServiceLoader.class) {
            if (sInitDone) {
                return;
            }
            sInitDone = true;
        }
        try {
            Class.forName(GENERATED_INIT).getMethod("init").invoke(null);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "no generated service registrations");
        } catch (Exception e) {
            Log.e(TAG, "service registration failed", e);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ServiceLoader<T> load(Class<T> interfaceClass) {
        ServiceLoader<?> loader = SERVICES.get(interfaceClass);
        if (loader == null) {
            loader = new ServiceLoader<>(interfaceClass);
            SERVICES.put(interfaceClass, loader);
        }
        return (ServiceLoader<T>) loader;
    }

    /** The implementation registered under key, built with its no-argument constructor. */
    public <T extends I> T get(String key) {
        Class<?> impl;
        synchronized (ServiceLoader.class) {
            impl = key == null ? null : mImpls.get(key);
        }
        return impl == null ? null : create(impl);
    }

    @SuppressWarnings("unchecked")
    public <T extends I> List<Class<T>> getAllClasses() {
        List<Class<T>> list = new ArrayList<>();
        synchronized (ServiceLoader.class) {
            for (Class<?> impl : mImpls.values()) {
                list.add((Class<T>) impl);
            }
        }
        return Collections.unmodifiableList(list);
    }

    @SuppressWarnings("unchecked")
    private <T extends I> T create(Class<?> impl) {
        boolean singleton;
        synchronized (ServiceLoader.class) {
            singleton = Boolean.TRUE.equals(mSingleton.get(impl));
            if (singleton && SINGLETONS.containsKey(impl)) {
                return (T) SINGLETONS.get(impl);
            }
        }
        try {
            Constructor<?> constructor = impl.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();
            if (!mInterface.isInstance(instance)) {
                Log.e(TAG, impl.getName() + " is not a " + mInterface.getName());
                return null;
            }
            if (singleton) {
                synchronized (ServiceLoader.class) {
                    Object existing = SINGLETONS.get(impl);
                    if (existing != null) {
                        return (T) existing;
                    }
                    SINGLETONS.put(impl, instance);
                }
            }
            return (T) instance;
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + impl.getName(), e);
            return null;
        }
    }
}
