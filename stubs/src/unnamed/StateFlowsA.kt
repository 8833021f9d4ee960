// Stand-in names for kotlinx.coroutines.flow.MutableStateFlow (StateFlowKt.MutableStateFlow): StateHolder, ObservableState, q21.
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** current() = value; compareAndSet is the library's. */
open class StateHolder(initial: Any?) : MutableStateFlow<Any?> by MutableStateFlow(initial) {
    /** The same R8 name in the ogg StreamReader copy (FrameSeeker): kind 26 is media3's SetupData, empty at first. */
    constructor(kind: Byte, flag: Boolean) : this(null)

    fun current(): Any? = value

    /** update(expected, v) with a null expected value = set value (StateFlowImpl.updateState). */
    fun update(expected: Any?, newValue: Any?) {
        // The compareAndSet result is dropped, while StateFlowImpl.updateState returns whether the
        // value was replaced.
        if (expected == null) value = newValue else compareAndSet(expected, newValue)
    }
}

open class ObservableState(initial: Any?) : StateHolder(initial)

/** Obfuscated MutableStateFlow: c() = value, e(expected, v) = update. */
class q21(initial: Any?) : ObservableState(initial) {
    fun c(): Any? = value
    fun e(expected: Any?, newValue: Any?) = update(expected, newValue)
}
