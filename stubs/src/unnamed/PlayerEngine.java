// Stand-in name for media3 ExoPlayer (ExoPlayerImpl's renamed members): holds the real player and hands on to it.
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.ExoPlayer;

public class PlayerEngine {
    public final ExoPlayer exo;
    /** Read after verifyThread(), which refreshes it: ExoPlayer.getVideoFormat(). */
    public StreamFormat videoFormat;

    public PlayerEngine(ExoPlayer exo) {
        this.exo = exo;
    }

    public final void setMediaEntry(MediaEntry entry) {
        exo.setMediaItem(entry.toMediaItem());
    }

    public final void prepare() {
        exo.prepare();
    }

    /** BasePlayer.seekTo(index, position, ...): an unset position is the item's default position. */
    public final void seekTo(int index, long positionMs, boolean repeatCurrent) {
        if (positionMs == C.TIME_UNSET) {
            exo.seekToDefaultPosition(index);
        } else {
            exo.seekTo(index, positionMs);
        }
    }

    public final int currentIndex() {
        return exo.getCurrentMediaItemIndex();
    }

    /**
     * Only refreshes videoFormat; ExoPlayerImpl's verifyApplicationThread checks the calling
     * thread, which this stub never does.
     */
    public final void verifyThread() {
        Format format = exo.getVideoFormat();
        videoFormat = format == null ? null : new StreamFormat(format);
    }
}
