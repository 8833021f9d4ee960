/*
 * Holds a kind and a size. A negative size fails checkArgument, the size is stored as an int and
 * the kind as a byte.
 */
package unnamed;

public final class TimeOffset {
    public final int size;
    public final byte kind;

    public TimeOffset(int kind, long size) {
        super();
        boolean valid = true;
        if (size < 0) {
            valid = false;
        }

        Assertions.checkArgument(valid);
        this.kind = (byte) kind;
        this.size = ((int) size);
    }
}
