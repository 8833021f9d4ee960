// Stand-in name for media3 common.TrackGroup in the DefaultTrackSelector.ImageTrackInfo copy; the same thing as TrackGroup.
package unnamed;

public class TrackSet extends TrackGroup {
    public TrackSet(androidx.media3.common.TrackGroup group) {
        super(group);
    }
}
