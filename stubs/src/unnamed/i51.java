// Stand-in name for media3 common.util.Clock (a = Clock.DEFAULT) in the VideoFrameReleaseControl copy.
package unnamed;

public interface i51 extends ClockFactory {
    i51 a = (i51) DEFAULT;
}
