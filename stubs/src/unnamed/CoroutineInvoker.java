// Stand-in name for kotlin.jvm.functions.Function2<Object, Object, Object> as a coroutine body's invoke(scope, completion).
package unnamed;

public interface CoroutineInvoker extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
