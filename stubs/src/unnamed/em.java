// Stand-in name for an R8-merged static facade: t = gson JsonParser.parseString (as a y80), r = gson NumberLimits.parseBigDecimal, h = gson's number-length check of NumberLimits.parseBigInteger, n = an unidentified suspend function (IteratorContinuation).
package unnamed;

import java.math.BigDecimal;
import com.google.gson.internal.NumberLimits;

public final class em {
    public static BigDecimal r(String value) {
        return NumberLimits.parseBigDecimal(value);
    }

    public static void h(String value) {
        NumberLimits.parseBigInteger(value);
    }

    /** The unidentified suspend function that IteratorContinuation re-enters; it completes at once with Unit. */
    public static Object n(Object receiver, kotlin.coroutines.Continuation continuation) {
        return kotlin.Unit.INSTANCE;
    }

    public static y80 t(String json) {
        return y80.wrap(com.google.gson.JsonParser.parseString(json));
    }
}
