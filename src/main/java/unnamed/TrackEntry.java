// One playable track: the media3 Tracks.Group (as m71) and the track's index in it (TrackUtils.getTracks).
package unnamed;

public final class TrackEntry {
    public final m71 group;
    /**
     * The track's position inside group. getTracks creates entries only for indices the player
     * reports as supported.
     */
    public final int index;

    public TrackEntry(m71 group, int index) {
        this.group = group;
        this.index = index;
    }
}
