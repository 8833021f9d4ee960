// Stand-in name for media3 common.util.Clock (Clock.DEFAULT as INSTANCE) in the AdaptiveTrackSelection copy.
package unnamed;

public interface ClockSource extends ClockFactory {
    ClockSource INSTANCE = (ClockSource) DEFAULT;
}
