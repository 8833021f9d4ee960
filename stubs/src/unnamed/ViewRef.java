// Stand-in name for coil3.size.Size: a measured view size.
package unnamed;

public final class ViewRef {
    public final coil3.size.Size size;

    public ViewRef(coil3.size.Size size) {
        this.size = size;
    }
}
