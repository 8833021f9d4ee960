// Stand-in name for kotlin.coroutines.jvm.internal.SuspendLambda: the app's coroutine bodies declare create(completion, value), argument order reversed; a subclass must implement kotlin Function2<Object, Object, Object> (a raw Function2 clashes with SuspendLambda's Function<Object>).
package unnamed;

public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    public abstract kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation completion, Object value);

    /**
     * Passes the call on to the subclass's create, whereas the library's default create throws
     * UnsupportedOperationException.
     */
    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return create(completion, value);
    }
}
