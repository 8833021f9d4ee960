// Stand-in name for the media3 Player as the StuckPlayerDetector copy reads it: stallState (0 and 1 = not stuck), playWhenReady and playback state (1 idle, 4 ended).
package unnamed;

public interface PlayerCore {
    int stallState();

    boolean isPlayWhenReady();

    int playbackState();
}
