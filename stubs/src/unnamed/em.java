// Stand-in name for an R8-merged static facade: t = gson JsonParser.parseString (as a y80), n = an unidentified suspend function (IteratorContinuation).
package unnamed;

public final class em {
    /** The unidentified suspend function that IteratorContinuation re-enters; it completes at once with Unit. */
    public static Object n(Object receiver, kotlin.coroutines.Continuation continuation) {
        return kotlin.Unit.INSTANCE;
    }

    public static y80 t(String json) {
        return y80.wrap(com.google.gson.JsonParser.parseString(json));
    }
}
