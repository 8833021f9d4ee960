// Stand-in name for kotlin.jvm.internal.FunctionReferenceImpl (a bound method reference): only its bound receiver f is read; the reference details are kept as given.
package unnamed;

public abstract class f00 {
    public final int arity;
    public final Object f;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public f00(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.arity = arity;
        this.f = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }
}
