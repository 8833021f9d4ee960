// Stand-in for the StuckPlayerDetector callback holder: target receives the stuck-player error.
package unnamed;

public class ListenerHub {
    public Target target;

    public interface Target {
        void reportError(PlaybackError error);
    }
}
