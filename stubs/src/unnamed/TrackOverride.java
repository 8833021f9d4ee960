// Stand-in name for media3 TrackSelectionOverride: group = mediaTrackGroup (type, formats), indices = trackIndices.
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;

import java.util.List;

public final class TrackOverride {
    public final Group group;
    public final List<Integer> indices;

    public TrackOverride(TrackSelectionOverride override) {
        this.group = new Group(override.mediaTrackGroup);
        this.indices = override.trackIndices;
    }

    /** media3 TrackGroup with its formats array. */
    public static final class Group {
        public final int type;
        public final Format[] formats;

        public Group(TrackGroup group) {
            this.type = group.type;
            this.formats = new Format[group.length];
            for (int i = 0; i < group.length; i++) {
                formats[i] = group.getFormat(i);
            }
        }
    }
}
