// Stand-in name for media3 DefaultTrackSelector.TrackInfo (package-private in media3): getRank = getSelectionEligibility.
package unnamed;

public abstract class TrackInfoBase {
    public final int rendererIndex;
    public final TrackSet trackGroup;
    public final int trackIndex;
    public final MediaFormat format;

    public TrackInfoBase(int rendererIndex, TrackSet trackGroup, int trackIndex) {
        this.rendererIndex = rendererIndex;
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
        this.format = trackGroup.getFormat(trackIndex);
    }

    public abstract int getRank();
}
