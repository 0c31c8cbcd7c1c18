/*
 * Each report kind carries the lowercase string that getName returns, e.g. CPI_OFFLINE gives
 * "cpi_offline", unlike name(), which gives the constant's own name.
 */
package san.ads;

/**
 * Kinds of attribution reports: an ad's show and click, a CPI install added or activated, and the
 * retries of CPI records and tracker URLs stored while offline.
 */
public enum AdInfo {
    SHOW("show"),
    CLICK("click"),
    CPI_ADD("cpi_add"),
    ACTIVE("active"),
    CPI_OFFLINE("cpi_offline"),
    OFFLINE("offline");

    private final String name;

    AdInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
