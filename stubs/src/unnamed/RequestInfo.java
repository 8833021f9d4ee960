// Stand-in name for media3 MediaItem.RequestMetadata (only EMPTY is used).
package unnamed;

/**
 * Holds no fields, while media3's RequestMetadata carries mediaUri, searchQuery and extras, all
 * null in its EMPTY.
 */
public final class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo();
}
