// Stand-in name for media3 SteeringManifest.PathwayClone: the base pathway key and its URI replacement.
package unnamed;

public final class UriRequest {
    public final String key;
    public final UriOptions options;

    public UriRequest(String key, UriOptions options) {
        this.key = key;
        this.options = options;
    }
}
