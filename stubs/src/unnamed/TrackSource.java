// Stand-in for what the StuckPlayerDetector copy (WatchdogTimer) is built on; it is read back as PlayerParts.
package unnamed;

public interface TrackSource {
}
