/*
 * Wraps the makeOpening call of a KeySource as a Function0, so code that takes a Function0 can get
 * a KeyPair on demand.
 */
package unnamed;

import java.security.KeyPair;

import kotlin.jvm.functions.Function0;

/** A reference to the bound key helper's makeOpening, handed to getOrCreate. */
public final class MakeOpeningRef extends f00 implements Function0<KeyPair> {
    public final byte kind;

    public MakeOpeningRef(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /**
     * Each invoke calls makeOpening again, so whether a new pair comes back depends on KeySource.
     */
    @Override
    public KeyPair invoke() {
        return ((KeySource) f).makeOpening();
    }
}
