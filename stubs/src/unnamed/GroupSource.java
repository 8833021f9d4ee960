// Stand-in for the owner of an HLS redundant group in the HlsContentSteeringTracker copy (UriGroup = HlsRedundantGroup): only its key is read.
package unnamed;

public class GroupSource {
    public final String key;

    public GroupSource(String key) {
        this.key = key;
    }
}
