package unnamed

/** androidx.lifecycle.Lifecycle.State under its renamed name. */
typealias la0 = androidx.lifecycle.Lifecycle.State
