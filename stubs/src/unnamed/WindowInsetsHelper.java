// Stand-in for the callback objects handed to the HlsContentSteeringTracker copy (TrackSelectionManager); only provider (the HlsPlaylistTracker, GroupProvider) is read.
package unnamed;

public class WindowInsetsHelper {
    public Object provider;
}
