/*
 * Looks up an implementation of an interface by name; DefaultResolver's version may return null.
 */
package app.route.spi;

public interface ServiceLocator {
    <I, T extends I> T create(String name, Class<I> clazz);
}
