// Stand-in for the MediaItem slot of media3 Player.PositionInfo (the copy names it mediaPeriodId): holds the item.
package unnamed;

import androidx.media3.common.MediaItem;

import java.util.Objects;

public final class MediaPeriodId {
    public final MediaItem item;

    public MediaPeriodId(MediaItem item) {
        this.item = item;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaPeriodId && Objects.equals(item, ((MediaPeriodId) other).item);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(item);
    }
}
