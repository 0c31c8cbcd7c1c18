/*
 * Wraps a report key name; toString returns the name unchanged, so the key logs or concatenates as
 * the bare name.
 */
package sdk.core.stats;

/**
 * The key a page report is filed under.
 */
public class ReportKey {
    public final String name;

    public ReportKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
