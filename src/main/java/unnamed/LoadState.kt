/*
 * A sealed interface, so a when over LoadState needs no else branch.
 */
package unnamed

/** RefreshController's state: IdleState, RefreshingState or FailedState(error). */
sealed interface LoadState

object RefreshingState : LoadState

data class FailedState(@JvmField val error: Any?) : LoadState
