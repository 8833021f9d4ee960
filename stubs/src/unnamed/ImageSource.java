// Stand-in name for coil3.Image; getMemorySize is Image.getSize under the copy's name.
package unnamed;

public interface ImageSource extends coil3.Image {
    long getMemorySize();

    @Override
    default long getSize() {
        return getMemorySize();
    }
}
