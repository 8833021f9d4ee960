// Stand-in name for a one-value receiver (in coil3's ViewSizeResolver, the waiting CancellableContinuation resumed with the size): accept hands the value on.
package unnamed;

public interface DataSink {
    void accept(Object value);
}
