// Stand-in name for kotlin.jvm.internal.markers.KMutableSet, the marker the MapBuilder views copy (MapView) carries.
package unnamed;

public interface CollectionMarker extends kotlin.jvm.internal.markers.KMutableSet {
}
