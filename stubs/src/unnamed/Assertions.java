// Stand-in name for a grab-bag of library statics: kotlin.io.CloseableKt.closeFinally (close), media3/guava
// Assertions (checkArgument, checkState); parseOpening reads a list pushed from the phone or web (app code).
package unnamed;

import java.io.Closeable;

import org.json.JSONObject;

public final class Assertions {
    private Assertions() {
    }

    /** Closes the resource; a close failure is added to the pending one, or thrown when there is none. */
    public static void close(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void checkArgument(boolean expression, String template, Object... args) {
        if (!expression) throw new IllegalArgumentException(String.format(template, args));
    }

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    /**
     * A pushed item as JSON: {"op":"add","name","type":"m3u_url|m3u_file|xtream","url","username","password"}
     * or {"op":"add","name","content":"#EXTM3U..."} gives a LoadRequest; {"op":"report","key":hex} an
     * ErrorValue (the reply key for the lists report); {"op":"delete","name","key"} a VerifyValue.
     * Anything else gives null.
     */
    public static Object parseOpening(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String op = json.optString("op", "add");
            String name = json.optString("name", "");
            byte[] key = json.optString("key", "").getBytes(Charsets.UTF_8);
            switch (op) {
                case "report":
                    return new ErrorValue(key);
                case "delete":
                    return new VerifyValue(key, name);
                case "add":
                    if (json.has("content")) return new TextLoadRequest(name, json.getString("content"));
                    String type = json.optString("type", "m3u_url");
                    PlaylistFormat format = type.equals("xtream") ? PlaylistFormat.XTREAM : PlaylistFormat.M3U_URL;
                    return new LoadRequest.Request(name, new PlaylistRequest(format, json.getString("url"),
                            json.optString("username", ""), json.optString("password", "")));
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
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
