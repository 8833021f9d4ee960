// Stand-in name for R8's enum-unboxing ordinal helper of zxing MinimalEncoder.VersionSize (SMALL, MEDIUM, LARGE, AUTO), held as ordinal + 1.
package unnamed;

public final class hx {
    public static int p(int unboxedVersionSize) {
        return unboxedVersionSize - 1;
    }
}
