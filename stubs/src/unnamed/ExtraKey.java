// Stand-in name for coil3.Extras.Key.
package unnamed;

public final class ExtraKey {
    public final coil3.Extras.Key<?> key;

    public ExtraKey(coil3.Extras.Key<?> key) {
        this.key = key;
    }
}
