// Stand-in name for media3 extractor.avi.AviChunk (package-private in media3): getBoxType = getType.
package unnamed;

public interface Box {
    int getBoxType();
}
