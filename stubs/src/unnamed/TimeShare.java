// Stand-in name for media3 AdaptiveTrackSelection.AdaptationCheckpoint (package-private): timeUs = totalBandwidth, bitrate = allocatedBandwidth.
package unnamed;

public final class TimeShare {
    public final long timeUs;
    public final long bitrate;

    public TimeShare(long totalBandwidth, long allocatedBandwidth) {
        this.timeUs = totalBandwidth;
        this.bitrate = allocatedBandwidth;
    }
}
