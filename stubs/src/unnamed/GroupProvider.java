// Stand-in name for media3 hls.playlist.HlsPlaylistTracker as the content-steering copy reads it: groups by type (0 primary, 1 secondary, 2 text, 3 image), the pending seek and the per-group renderers.
package unnamed;

import java.util.Map;

public abstract class GroupProvider {
    public Object pendingSeek;
    public Map renderers;

    public abstract MediaItemUtil getGroups(int type);
}
