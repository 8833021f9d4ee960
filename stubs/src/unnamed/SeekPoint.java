// Stand-in name for androidx.media3.extractor.SeekPoint (final), handing on to it.
package unnamed;

public final class SeekPoint {
    public final androidx.media3.extractor.SeekPoint point;

    public SeekPoint(long timeUs, long position) {
        this.point = new androidx.media3.extractor.SeekPoint(timeUs, position);
    }
}
