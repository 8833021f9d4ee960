// Stand-in name for kotlin.jvm.internal.FunctionReferenceImpl without a bound receiver (a reference to a static function); the reference details are kept as given.
package unnamed;

/**
 * Holds the details only, without FunctionReference's value-based equals, hashCode or toString.
 */
public abstract class FunctionReference {
    public final int arity;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        this.arity = arity;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }
}
