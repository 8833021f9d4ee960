// Stand-in name for kotlin.jvm.internal.Ref.IntRef: a mutable int captured by lambdas.
package unnamed;

public class Counter {
    public int value;
    public int selectedIndex;
    public int count;
}
