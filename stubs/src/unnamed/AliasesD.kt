package unnamed

/** The detail panel runs the shared detail coroutine bodies (CacheUpdateCoroutine). */
typealias Operation = DetailController

/** Provider details as the detail panel names them. */
typealias Product = InfoResult

/** androidx.lifecycle.Lifecycle.State under its renamed name. */
typealias la0 = androidx.lifecycle.Lifecycle.State
