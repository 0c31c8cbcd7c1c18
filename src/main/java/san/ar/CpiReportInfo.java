/*
 * A CpiRecord copy with two flags about how the install was seen, and a Status enum that maps each
 * state to an int through toInt.
 */
package san.ar;

import san.cpi.CpiRecord;

/**
 * A stored CPI record as the package receiver reads it when its package gets installed.
 */
public class CpiReportInfo extends CpiRecord {
    /**
     * Set when the package had been removed before this install.
     */
    public boolean reinstalled;
    /**
     * Set when the install was seen by the package receiver.
     */
    public boolean fromReceiver;

    public CpiReportInfo(CpiRecord record) {
        // copyFrom takes every CpiRecord field, rowId and extra included; the two flags start
        // false and must be set afterwards.
        copyFrom(record);
    }

    /**
     * The record states, with the same values as CpiRecord.AdError.
     */
    public enum Status {
        FAILED(-1),
        CLICKED(0),
        XZ_START(1),
        XZ_SUCCESS(2),
        AZ_SUCCESS(3),
        ACTIVE(4);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }
}
