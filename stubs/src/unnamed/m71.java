// Stand-in name for media3 Tracks.Group: b the track group (d its formats), e trackSelected.
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;

public final class m71 {
    public final Tracks.Group group;
    public final Formats b;
    public final boolean[] e;

    public m71(Tracks.Group group) {
        this.group = group;
        this.b = new Formats(group.getMediaTrackGroup());
        this.e = new boolean[group.length];
        for (int i = 0; i < group.length; i++) {
            e[i] = group.isTrackSelected(i);
        }
    }

    /** media3 TrackGroup with its formats array (d). */
    public static final class Formats {
        public final TrackGroup group;
        public final Format[] d;

        public Formats(TrackGroup group) {
            this.group = group;
            this.d = new Format[group.length];
            for (int i = 0; i < group.length; i++) {
                d[i] = group.getFormat(i);
            }
        }
    }
}
