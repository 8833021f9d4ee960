// Stand-in for the unidentified sender of MetadataListener callbacks (only passed along).
package unnamed;

public interface MetadataSource {
}
