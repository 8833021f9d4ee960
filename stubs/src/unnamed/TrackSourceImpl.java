// Stand-in for the TrackSource kind whose active flag arms the StuckPlayerDetector copy (WatchdogTimer) at once.
package unnamed;

public class TrackSourceImpl implements TrackSource {
    public boolean active;
}
