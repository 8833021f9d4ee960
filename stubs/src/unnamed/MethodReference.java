// Stand-in name for kotlin.jvm.internal.FunctionReferenceImpl: bound method references; kind picks the method.
package unnamed;

import kotlin.jvm.functions.Function0;

public final class MethodReference extends f00 implements Function0 {
    public final byte kind;

    public MethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 2:
                return ((KeySource) f).makeOpening();
            case 4:
                return ((KeySource) f).makeSigning();
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
