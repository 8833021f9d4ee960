// Obfuscated name for gson's LinkedTreeMap.Node (package-private): h = next in insertion order, j = key.
package unnamed;

public final class jb0 {
    public jb0 h;
    public Object j;
}
