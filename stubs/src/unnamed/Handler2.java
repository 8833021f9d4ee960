// Stand-in name for kotlin.jvm.functions.Function1: a one-argument callback; callers spell invoke as handle, apply, onItem or key.
package unnamed;

import kotlin.jvm.functions.Function1;

/** Implementors override one of invoke, handle or apply; the other names hand on to it. */
public interface Handler2 extends Function1<Object, Object> {
    @Override
    default Object invoke(Object value) {
        return handle(value);
    }

    default Object handle(Object value) {
        return apply(value);
    }

    default Object apply(Object value) {
        return invoke(value);
    }

    default Object onItem(Object value) {
        return invoke(value);
    }

    default Object key(Object value) {
        return invoke(value);
    }
}
