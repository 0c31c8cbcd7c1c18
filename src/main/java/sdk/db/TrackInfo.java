/*
 * Plain mutable pair of a tracker label and an int result code, both public and first set by the
 * constructor.
 */
package sdk.db;

/**
 * The tracker label and result code stored with a CPI record.
 */
public class TrackInfo {
    public String label;
    public int code;

    public TrackInfo(String label, int code) {
        this.label = label;
        this.code = code;
    }
}
