// Obfuscated name for gson's com.google.gson.internal.LinkedTreeMap (its header/modCount/removeInternal are package-private): h = header, g = modCount, c = removeInternal.
package unnamed;

public abstract class kb0 {
    public final jb0 h = new jb0();
    public int g;

    public abstract void c(jb0 node, boolean unlink);
}
