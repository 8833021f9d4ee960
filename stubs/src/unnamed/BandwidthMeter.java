// Stand-in name for media3 exoplayer.upstream.BandwidthMeter.
package unnamed;

public interface BandwidthMeter extends androidx.media3.exoplayer.upstream.BandwidthMeter {
}
