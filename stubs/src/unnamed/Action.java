// Stand-in name for kotlin.jvm.functions.Function0: run(), call() and perform() all mean invoke().
package unnamed;

import kotlin.jvm.functions.Function0;

public interface Action extends Function0<Object> {
    default Object run() {
        return invoke();
    }

    default Object call() {
        return invoke();
    }

    default Object perform() {
        return invoke();
    }
}
