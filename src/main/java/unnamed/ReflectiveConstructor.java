/*
 * Subclass of ReflectiveBase that only passes the class on; construction throws
 * NoSuchMethodException when the base constructor does.
 */
package unnamed;

public final class ReflectiveConstructor extends ReflectiveBase {
    public ReflectiveConstructor(Class cls) throws NoSuchMethodException {
        super(cls);
    }
}
