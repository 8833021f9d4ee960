// Stand-in name for media3 ExoPlayer under its short renamed members: H = seekTo(index, position), i = getCurrentMediaItemIndex, D = prepare, r = getPlaybackState.
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

public final class vv extends PlayerEngine {
    public vv(ExoPlayer exo) {
        super(exo);
    }

    public final void H(int index, long positionMs, boolean repeatCurrent) {
        seekTo(index, positionMs, repeatCurrent);
    }

    public final int i() {
        return currentIndex();
    }

    public final void D() {
        prepare();
    }

    public final int r() {
        return exo.getPlaybackState();
    }
}
