// Stand-in name for kotlin.jvm.internal.Reflection (classOf = getOrCreateKotlinClass).
package unnamed;

import kotlin.reflect.KClass;

public final class Reflection {
    public static KClass classOf(Class type) {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(type);
    }
}
