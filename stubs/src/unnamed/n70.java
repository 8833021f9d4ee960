// Obfuscated name for kotlin.jvm.internal.Ref.ObjectRef (final): f = element.
package unnamed;

public final class n70<T> {
    public T f;
}
