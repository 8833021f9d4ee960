/*
 * Passes each one-argument call to a DispatchTask built from the same constructor arguments, kind
 * included, and returns its result.
 */
package unnamed;

/** A bound one-argument method reference (ClickAction kind 7's category pick); calling it runs the DispatchTask kind. */
public final class OneArgMethodRef extends f00 implements Handler2 {
    public final DispatchTask task;

    public OneArgMethodRef(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        // The task, not this object, decides what runs, so the behaviour differs only by kind.
        this.task = new DispatchTask(arity, receiver, owner, name, signature, flags, kind);
    }

    @Override
    public Object handle(Object input) {
        return task.handle(input);
    }
}
