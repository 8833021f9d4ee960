// Stand-in name for media3 common.TrackGroup (final in media3): holds one; formats are read as MediaFormat.
package unnamed;

public class TrackGroup {
    public final androidx.media3.common.TrackGroup group;
    public final int length;

    public TrackGroup(androidx.media3.common.TrackGroup group) {
        this.group = group;
        this.length = group.length;
    }

    public MediaFormat getFormat(int index) {
        return new MediaFormat(group.getFormat(index));
    }
}
