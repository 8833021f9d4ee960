// Stand-in name for zxing MinimalEncoder.ResultList (private there): the chosen version and the last edge of the cheapest path.
package unnamed;

public final class wo0 {
    public final SegmentOptimizer encoder;
    public final x91 version;
    public final fi0 last;

    public wo0(SegmentOptimizer encoder, x91 version, fi0 last) {
        this.encoder = encoder;
        this.version = version;
        this.last = last;
    }
}
