/*
 * Immutable record of one subscription row; all four fields are final and are set only by the
 * constructor.
 */
package cn.zenbedex.android.device.info;

/**
 * One row of the SIM subscription table: its subscription id, operator and host id.
 */
public final class SimSlotInfo {

    private final int slot;
    private final String operatorName;
    private final String operatorCode;
    private final String hostId;

    public SimSlotInfo(int slot, String operatorName, String operatorCode, String hostId) {
        this.slot = slot;
        this.operatorName = operatorName;
        this.operatorCode = operatorCode;
        this.hostId = hostId;
    }

    public int getSlot() {
        return slot;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorCode() {
        return operatorCode;
    }
}
