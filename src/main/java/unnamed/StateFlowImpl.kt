/*
 * Holds one current value that any number of coroutines can collect, each receiving the latest
 * value without repeats. Every collector claims a Slot. The slot's waiter is null when free,
 * NO_WAITER while running, PENDING after an unseen update, or a suspended continuation.
 * compareAndSet stores the value under the lock, then walks the slots outside it to mark or resume
 * waiters. The odd/even sequence lets only one updater notify at a time, and concurrent updates
 * make that updater loop again.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

class StateFlowImpl(
    initialState: Any
) : Flow<Any?>, FlowCollector<Any?> {

    /**
     * A null value is stored as NULL, so the held state is never null; value and collect map it
     * back.
     */
    private val _state = atomic(initialState)

    // Collector slots, created on demand and doubled when full
    @JvmField
    var slots: Array<Slot?>? = null

    /**
     * Number of claimed slots. When it reaches the array size, the next collect doubles the array,
     * for example from 2 to 4.
     */
    @JvmField
    var collectorCount = 0

    /**
     * Start point of the next circular slot search. It is reset to 0 when the last collector
     * leaves.
     */
    @JvmField
    var nextSlotIndex = 0

    // Odd while collectors are being notified of a new state
    @JvmField
    var sequence = 0

    override suspend fun collect(collector: FlowCollector<Any?>) {
        val slot = synchronized(this) {
            var curSlots = slots
            if (curSlots == null) {
                curSlots = arrayOfNulls(2)
                slots = curSlots
            } else if (collectorCount >= curSlots.size) {
                curSlots = curSlots.copyOf(curSlots.size shl 1)
                slots = curSlots
            }
            var index = nextSlotIndex
            var candidate: Slot?
            do {
                candidate = curSlots[index]
                if (candidate == null) {
                    candidate = Slot()
                    curSlots[index] = candidate
                }
                index++
                if (index >= curSlots.size) index = 0
            } while (candidate!!.waiter.get() != null) // skip slots taken by other collectors
            // NO_WAITER marks the slot as taken, with no update pending yet.
            candidate.waiter.set(NO_WAITER)
            nextSlotIndex = index
            collectorCount++
            candidate
        }
        try {
            val job = coroutineContext[Job]
            // Starts as null so the first pass always emits the current value.
            var oldState: Any? = null
            while (true) {
                val newState = _state.value
                job?.ensureActive()
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NULL) null else newState)
                    oldState = newState
                }
                // Not yet updated -- try wait for a signal
                if (slot.waiter.getAndSet(NO_WAITER)!! !== PENDING) { // try consume PENDING
                    suspendCancellableCoroutine<Unit> { cont ->
                        if (!slot.waiter.compareAndSet(NO_WAITER, cont)) cont.resume(Unit)
                    }
                }
            }
        } finally {
            // Frees the slot under the lock, including after cancellation from ensureActive or the
            // suspension.
            synchronized(this) {
                if (--collectorCount == 0) nextSlotIndex = 0
                slot.waiter.set(null)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        setValue(value)
    }

    val value: Any?
        get() {
            val state = _state.value
            return if (state === NULL) null else state
        }

    /**
     * expect null means an unconditional set, as setValue uses. An equal update returns true
     * without waking anyone.
     */
    fun compareAndSet(expect: Any?, update: Any): Boolean {
        var curSequence = 0
        var curSlots: Array<Slot?>? = null
        synchronized(this) {
            val oldState = _state.value
            if (expect != null && oldState != expect) return false // CAS support
            if (oldState == update) return true // Don't do anything if value is not changing, but CAS -> true
            _state.value = update
            curSequence = sequence
            // Example: sequence 0 becomes 1 and this caller notifies. A concurrent update sees 1,
            // sets it to 3 and returns. This caller's final check then finds 3 instead of 1,
            // reloads the slots, runs another round and sets 4.
            if (curSequence and 1 == 0) { // even sequence means quiescent state flow
                curSequence++ // make it odd
                sequence = curSequence
                curSlots = slots
            } else {
                // another updater is notifying collectors; make it run one more round
                sequence = curSequence + 2
                return true
            }
        }
        // Find all waiting collectors and wake them up
        while (true) {
            val notifySlots = curSlots
            if (notifySlots != null) {
                for (slot in notifySlots) {
                    if (slot == null) continue
                    val waiter = slot.waiter
                    while (true) {
                        // Per slot: a free slot is skipped, NO_WAITER becomes PENDING, and a
                        // continuation is swapped back to NO_WAITER and resumed. The CAS retries
                        // handle a collector changing the slot meanwhile.
                        val state = waiter.get() ?: break // free slot
                        if (state === PENDING) break // already pending
                        if (state === NO_WAITER) {
                            if (waiter.compareAndSet(state, PENDING)) break
                        } else if (waiter.compareAndSet(state, NO_WAITER)) {
                            @Suppress("UNCHECKED_CAST")
                            (state as CancellableContinuation<Unit>).resume(Unit)
                            break
                        }
                    }
                }
            }
            synchronized(this) {
                if (sequence == curSequence) { // no update happened meanwhile
                    sequence = curSequence + 1 // make it even again
                    return true
                }
                curSequence = sequence
                curSlots = slots
            }
        }
    }

    fun setValue(value: Any?) {
        this.compareAndSet(null, value ?: NULL)
    }
}
