// Stand-in name for a grab-bag of library statics: media3/guava Assertions (checkArgument, checkState).
package unnamed;

public final class Assertions {
    private Assertions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void checkArgument(boolean expression, String template, Object... args) {
        // The message is built with String.format, not Guava's lenient %s-only formatting, so a
        // template with too few args throws a format exception instead of a message.
        if (!expression) throw new IllegalArgumentException(String.format(template, args));
    }

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    /** kotlinx JobKt: the Job of a coroutine context (null without one). */
    public static kotlinx.coroutines.Job contextOf(kotlin.coroutines.CoroutineContext context) {
        return (kotlinx.coroutines.Job) context.get(kotlinx.coroutines.Job.Key);
    }

    /** kotlinx Job.invokeOnCompletion(onCancelling, invokeImmediately, handler). */
    public static kotlinx.coroutines.DisposableHandle attach(kotlinx.coroutines.Job job, boolean onCancelling, kotlin.jvm.functions.Function1 handler) {
        return job.invokeOnCompletion(onCancelling, true, handler);
    }

    /**
     * Sources of a signed source text, checked with the server's public keys (ContentLoadContinuation
     * kind 1, which nothing launches). The signature format is not in this project, so no text is
     * accepted: null.
     */
    public static Object buildSources(String source, java.util.Map keys) {
        return null;
    }
}
