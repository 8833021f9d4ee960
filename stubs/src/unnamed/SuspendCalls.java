// Stand-in for the unidentified suspend function whose compiler-made continuation is SuspendContinuation2 (run = that function); it completes at once with Unit.
package unnamed;

public final class SuspendCalls {
    public static Object run(Object receiver, kotlin.coroutines.Continuation continuation) {
        return kotlin.Unit.INSTANCE;
    }
}
