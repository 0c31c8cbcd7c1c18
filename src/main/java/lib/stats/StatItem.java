/*
 * Immutable pair of a name, which StatsManager uses as the event name, and an int type such as
 * BASIC.
 */
package lib.stats;

/**
 * A kind of statistics to collect, by name and type.
 */
public class StatItem {
    /**
     * The app's basic facts: version, system, device, locale.
     */
    public static final int BASIC = 1;

    private final String name;
    private final int type;

    public StatItem(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
