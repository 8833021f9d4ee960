/*
 * Base continuation that holds a parent continuation and a coroutine context, taken from the
 * parent when none is given. When the parent is some other object, releaseIntercepted treats it as
 * a DispatchedContinuation. It waits until the parent's state field no longer holds the CLAIMED
 * marker and detaches any CancellableContinuation found there. Every call then replaces the parent
 * with CompletedContinuation.INSTANCE.
 */
package unnamed;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import sun.misc.Unsafe;

public abstract class ChildAwareNode extends BaseContinuation {
    public transient Continuation parent;
    public final CoroutineContext context;

    public ChildAwareNode(Continuation parent) {
        this(parent, parent == null ? null : parent.getContext());
    }

    @Override
    public final CoroutineContext getContext() {
        // A null context, for example one built from a null parent, throws here through getClass.
        CoroutineContext context = this.context;
        context.getClass();
        return context;
    }

    @Override
    public final void releaseIntercepted() {
        Continuation parent = this.parent;
        if(parent != null) {
            if(parent != this) {
                CoroutineContext context = this.context;
                context.getClass();
                ContextElement element = context.get(ContextKeys.INTERCEPTOR);
                element.getClass();
                Interceptor interceptor = (Interceptor) element;
                DispatchedContinuation dispatched = (DispatchedContinuation) parent;
                Unsafe unsafe;
                long offset;
                // wait until the dispatched continuation is no longer claimed
                do {
                    unsafe = UnsafeAccess.UNSAFE;
                    offset = DispatchedContinuation.STATE_OFFSET;
                }
                while(unsafe.getObjectVolatile(dispatched, offset) == ContextUtils.CLAIMED);

                CancellableContinuation cancellable = null;
                // The state is read again after the wait. Only a CancellableContinuation is
                // detached, and any other state is left alone.
                Object state = unsafe.getObjectVolatile(dispatched, offset);
                if(state instanceof CancellableContinuation) {
                    cancellable = (CancellableContinuation) state;
                }

                if(cancellable != null) {
                    cancellable.detachChild();
                }
            }
        }

        this.parent = CompletedContinuation.INSTANCE;
    }

    public ChildAwareNode(Continuation parent, CoroutineContext context) {
        super(parent);
        this.context = context;
    }
}
