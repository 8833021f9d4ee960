// Stand-in name for kotlin.coroutines.ContinuationInterceptor.
package unnamed;

public interface Interceptor extends kotlin.coroutines.ContinuationInterceptor {
}
