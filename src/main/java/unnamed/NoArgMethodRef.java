/*
 * Adapts a bound method with no arguments to Action, returning Unit after the call.
 */
package unnamed;

import android.app.Activity;

/** A bound no-argument method reference (FunctionReferenceImpl); kind 1 = Activity.finish. */
public final class NoArgMethodRef extends f00 implements Action {
    public final byte kind;

    public NoArgMethodRef(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Every kind reaches the default branch, so each call finishes the activity.
        switch (kind) {
            default:
                ((Activity) f).finish();
                break;
        }
        // Unit is returned because Action's invoke returns Object, which matches a Kotlin () ->
        // Unit.
        return kotlin.Unit.INSTANCE;
    }
}
