/*
 * Track candidate ranked by whether Bits.isSupported accepts its support value under
 * allowExceeding, and ordered by pixel count (width times height); 1920 by 1080 gives 2073600.
 */
package unnamed;

public final class PixelTrackInfo extends TrackInfoBase implements Comparable {
    public final int preferred;
    public final int pixelCount;

    public PixelTrackInfo(int index, TrackSet trackGroup, int trackIndex, TrackParams trackParams, int support) {
        super(index, trackGroup, trackIndex);
        this.preferred = Bits.isSupported(support, trackParams.allowExceeding) ? 1 : 0;
        int width = this.format.width;
        // An unknown width or height (-1) yields -1, which sorts below every known size.
        this.pixelCount = width != -1 && this.format.height != -1 ? width * this.format.height : -1;
    }

    @Override
    public final int getRank() {
        return this.preferred;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return Integer.compare(this.pixelCount, ((PixelTrackInfo) obj).pixelCount);
    }
}
