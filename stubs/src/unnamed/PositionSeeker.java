// Stand-in name for media3 extractor.ogg.OggSeeker (package-private in media3); the StreamReader copy only holds one.
package unnamed;

public interface PositionSeeker {
}
