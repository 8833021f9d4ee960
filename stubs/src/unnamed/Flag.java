// Stand-in name for kotlin.jvm.internal.Ref.BooleanRef: a mutable boolean captured by lambdas (element = value).
package unnamed;

public final class Flag {
    public boolean value;
}
