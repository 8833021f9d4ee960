// Stand-in name for kotlin.Pair (obfuscated): e = first, f = second.
package unnamed;

public final class jm0 {
    public final Object e;
    public final Object f;

    public jm0(Object first, Object second) {
        this.e = first;
        this.f = second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof jm0 && java.util.Objects.equals(e, ((jm0) o).e) && java.util.Objects.equals(f, ((jm0) o).f);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(e, f);
    }

    @Override
    public String toString() {
        return "(" + e + ", " + f + ")";
    }
}
