package unnamed

typealias Continuation<T> = kotlin.coroutines.Continuation<T>
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
typealias CoroutineContext = kotlin.coroutines.CoroutineContext
typealias Job = kotlinx.coroutines.Job
typealias Lifecycle = androidx.lifecycle.Lifecycle
