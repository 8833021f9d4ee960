// Stand-in name for kotlin.jvm.internal.ClassBasedDeclarationContainer, as the ClassReference copy implements it (members need kotlin-reflect).
package unnamed;

import java.util.Collection;
import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KCallable;

public interface ClassProvider extends ClassBasedDeclarationContainer {
    @Override
    default Collection<KCallable<?>> getMembers() {
        throw new KotlinReflectionNotSupportedError();
    }
}
