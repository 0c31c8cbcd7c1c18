/*
 * Holds a thread-safe map from module class to its single instance. register stores each module by
 * its runtime class, and get looks modules up by exact class.
 */
package app.core.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's feature modules, one instance per module class.
 */
public class ModuleRegistry {

    private static final Map<Class<?>, Module> MODULES = new ConcurrentHashMap<>();

    /**
     * Base of a feature module.
     */
    public static class Module {
    }

    /**
     * Registers the module under its class; a later one of the same class replaces it.
     */
    public static void register(Module module) {
        if (module != null) {
            // Keyed by the runtime class: a subclass of a module registers under the subclass, and
            // get with the parent class does not find it.
            MODULES.put(module.getClass(), module);
        }
    }

    /**
     * The registered module of that class, or null.
     */
    public static <T extends Module> T get(Class<T> moduleClass) {
        // Casting null gives null, so an unregistered class returns null rather than throwing.
        return moduleClass.cast(MODULES.get(moduleClass));
    }
}
