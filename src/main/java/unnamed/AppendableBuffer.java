/*
 * Collects byte ranges into a growable array while enabled; size marks the filled prefix, which
 * can be shorter than the array.
 */
package unnamed;

import java.util.Arrays;

public final class AppendableBuffer {
    public static final byte[] START_CODE = {0, 0, 1};
    public byte[] buffer;
    public boolean enabled;
    public int offset;
    public int size;

    public final void append(byte[] data, int start, int end) {
        if (!this.enabled) {
            return;
        }
        int count = end - start;
        byte[] target = this.buffer;
        int length = target.length;
        int current = this.size;
        int required = current + count;
        // Grows to twice the required length: 10 bytes held plus 6 new in a 12-byte array yields a
        // 32-byte array.
        if (length < required) {
            target = Arrays.copyOf(target, required << 1);
            this.buffer = target;
        }
        System.arraycopy(data, start, target, this.size, count);
        this.size += count;
    }
}
