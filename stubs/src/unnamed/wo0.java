// Stand-in name for zxing MinimalEncoder.ResultList (private there): the chosen version and the last edge of the cheapest path.
package unnamed;

public final class wo0 {
    public final SegmentOptimizer encoder;
    public final com.google.zxing.qrcode.decoder.Version version;
    public final fi0 last;

    public wo0(SegmentOptimizer encoder, com.google.zxing.qrcode.decoder.Version version, fi0 last) {
        this.encoder = encoder;
        this.version = version;
        this.last = last;
    }
}
