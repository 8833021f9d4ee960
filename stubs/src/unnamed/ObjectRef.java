// Stand-in name for kotlin.jvm.internal.Ref.ObjectRef: a mutable reference captured by lambdas.
package unnamed;

public class ObjectRef<T> {
    public T element;

    /** element, as the pairing loop reads it (Kotlin: .value). */
    public T getValue() {
        return element;
    }

    public void setValue(T value) {
        element = value;
    }
}
