// Stand-in name for coil3.decode.ImageSource.
package unnamed;

public interface SourceData extends coil3.decode.ImageSource {
}
