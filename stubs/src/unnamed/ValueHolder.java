// Stand-in name for kotlin.jvm.internal.Ref.ObjectRef (untyped), the same as ObjectRef.
package unnamed;

public class ValueHolder extends ObjectRef<Object> {
}
