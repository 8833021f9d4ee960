/*
 * Continuation frame for a suspending call. m stores the resumed value, sets the sign bit of state
 * and re-enters em.n with this frame.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorContinuation extends qk {

    public Iterator iterator;
    public Object value;
    public int state;

    public IteratorContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object m(Object value) {
        this.value = value;
        this.state |= Integer.MIN_VALUE;
        return em.n(null, this);
    }
}
