// Stand-in name for a leftover shared reference read and not used by PairApiClient.
package unnamed;

public final class qh0 {
    public static final kotlin.jvm.internal.Ref.ObjectRef c = new kotlin.jvm.internal.Ref.ObjectRef();
}
