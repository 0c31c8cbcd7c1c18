/*
 * Holds one process-wide entry-point label in a volatile field. Null or empty input resets it to
 * "unknown", and toString is the way to read it.
 */
package shared.launch.entry.portal;

/**
 * How the app was entered this time (launcher icon, push, deep link …), as the launching code
 * sets it; "unknown" until set. Pages pass it on as their "portal".
 */
public class PortalType {

    private static final PortalType INSTANCE = new PortalType();

    private volatile String portal = "unknown";

    public static PortalType getInstance() {
        return INSTANCE;
    }

    public void setPortal(String portal) {
        // The volatile write makes the new value visible to readers on other threads.
        this.portal = portal == null || portal.isEmpty() ? "unknown" : portal;
    }

    @Override
    public String toString() {
        return portal;
    }
}
