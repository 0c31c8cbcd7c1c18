/*
 * Maps each attribution event kind to the int sent for it, read through getValue; the values run 1
 * to 4 in declaration order.
 */
package san.stats;

/**
 * Attribution event kinds and their wire values.
 */
public enum EventType {
    START_XZ(1),
    XZ_SUCCESS(2),
    AZ_SUCCESS(3),
    ACTIVE(4);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
