/*
 * Builds objects by class name through reflection. When no types are given, the parameter types
 * are taken from the arguments. A declared constructor is then looked up, made accessible and
 * invoked. Every failure is logged as a warning and becomes null.
 */
package app.common;

import java.lang.reflect.Constructor;

import app.log.Logger;

/**
 * Creates objects by class name. Every failure (missing class, no such constructor, a throwing
 * constructor) gives null.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * With null or empty args the no-argument constructor is used; otherwise the one whose
     * parameter types are the arguments' classes.
     */
    public static Object newInstance(String className, Object[] args) {
        if (args == null) {
            args = new Object[0];
        }
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            // Types come from runtime classes, so an Integer argument looks up an Integer
            // parameter rather than int. A null argument looks up Object. A constructor declared
            // with a primitive or a supertype is not found, and the result is null.
            types[i] = args[i] == null ? Object.class : args[i].getClass();
        }
        return newInstance(className, args, types);
    }

    public static Object newInstance(String className, Object[] args, Class<?>[] types) {
        try {
            // getDeclaredConstructor also finds non-public constructors, and setAccessible lets
            // them be invoked.
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Throwable e) {
            Logger.warn("ReflectUtils", "newInstance " + className + ": " + e);
            return null;
        }
    }
}
