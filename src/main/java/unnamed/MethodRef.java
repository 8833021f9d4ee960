/*
 * Adapts a method reference to Handler2 by passing each call to a DispatchTask built from the same
 * arguments.
 */
package unnamed;

/**
 * A bound method reference handed to the pages' adapters; calling it runs the DispatchTask kind
 * for the referenced method.
 */
public final class MethodRef extends f00 implements Handler2 {
    public final DispatchTask task;

    public MethodRef(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        // The task gets the same receiver, name and kind, so this object and its task refer to one
        // method.
        this.task = new DispatchTask(arity, receiver, owner, name, signature, flags, kind);
    }

    @Override
    public Object handle(Object input) {
        // Whatever the task returns is passed back unchanged.
        return task.handle(input);
    }
}
