// Stand-in name for kotlinx.coroutines.CoroutineExceptionHandlerKt: handle = handleCoroutineException.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineErrors {
    private CoroutineErrors() {
    }

    public static void handle(CoroutineContext context, Throwable error) {
        kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(context, error);
    }
}
