/*
 * Wraps a byte array allocated once at a fixed capacity, with size starting at 0 for callers to
 * track usage.
 */
package ad.cache;

public final class FixedByteBuffer {
    public final byte[] data;
    public final int capacity;
    public int size;

    public FixedByteBuffer(int capacity) {
        this.capacity = capacity;
        this.data = new byte[capacity];
        this.size = 0;
    }

    public static FixedByteBuffer create(int cap) {
        return new FixedByteBuffer(cap);
    }
}
