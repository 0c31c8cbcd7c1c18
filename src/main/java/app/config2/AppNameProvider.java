/*
 * Returns a fixed application name; nothing is read or computed at runtime.
 */
package app.config2;

public class AppNameProvider {
    public static String getAppName() {
        return "Splayer";
    }
}
