// Stand-in name for kotlinx.coroutines.flow.StateFlowKt: a = MutableStateFlow(initial).
package unnamed;

public final class b80 {
    public static q21 a(Object initial) {
        return new q21(initial);
    }
}
