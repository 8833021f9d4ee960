/*
 * Executes a Coil network request by building a call from the wrapped call factory and suspending
 * until that call's callback resumes the coroutine. The caller's block then runs on the response,
 * which is closed afterwards. Equality and hashing depend only on the factory instance.
 */
package unnamed

import coil3.network.NetworkRequest
import coil3.network.NetworkResponse
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Uses the specified [callFactory] to create calls that execute network requests.
 */
class CallFactoryNetworkClient(
  public val callFactory: gl0,
) {
  suspend fun <R> a(
    request: NetworkRequest,
    block: suspend (NetworkResponse) -> R,
  ): R {
    val httpRequest = bb.H(request)
    val call = ns0(callFactory, httpRequest)
    val response = suspendCancellableCoroutine<kw0> { continuation ->
      continuation.invokeOnCancellation(vd(call))
      val callback = i1(continuation)
      // A call may run only once. A second attempt to run the same call fails the check with
      // IllegalStateException("Already Executed").
      check(call.j.compareAndSet(false, true)) { "Already Executed" }
      call.k = nn0.a.h()
      z7.h(callFactory.a, ks0(call, callback), null, null, 6)
    }

    // use closes the response when block returns or throws, so block must not keep the response
    // beyond its own scope.
    return response.use {
      block(bb.F(response))
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CallFactoryNetworkClient) return false

    // Identity, not equals, is compared, so only clients wrapping the very same factory instance
    // are equal.
    return this.callFactory === other.callFactory
  }

  override fun hashCode(): Int {
    return callFactory.hashCode()
  }

  override fun toString(): String {
    val result = StringBuilder()
    result.append("CallFactoryNetworkClient")
    result.append('(')
    result.append("callFactory=")
    result.append(callFactory)
    result.append(')')
    return result.toString()
  }
}
