package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

/**
 * Holds either a value or the NULL marker, so a stored null never clashes with "no expected state"
 * in updateState.
 */
internal class StateFlowImpl<T>(
    initialState: Any?
) : AbstractSharedFlow<StateFlowSlot>(), MutableStateFlow<T>, CancellableFlow<T> {

    /**
     * Even means no thread is notifying collectors; odd means one is. An update made during
     * notification adds 2, so the value stays odd and the notifying thread sees the change.
     */
    @JvmField
    var version = 0

    @Volatile
    private var _state: Any? = initialState // T | NULL

    @Suppress("UNCHECKED_CAST")
    var value: T
        get() {
            val state = _state
            return (if (state === NULL) null else state) as T
        }
        set(value) {
            // A null expectedState makes the set unconditional; a null value is stored as NULL.
            updateState(null, value ?: NULL)
        }

    override suspend fun emit(value: T) {
        this.value = value
    }

    @Suppress("UNCHECKED_CAST")
    fun updateState(expectedState: Any?, newState: Any?): Boolean {
        var curVersion = 0
        var curSlots: Array<StateFlowSlot?>? = null
        synchronized(this) {
            val oldState = _state
            // The expected state is compared with equals, not identity.
            if (expectedState != null && oldState != expectedState) return false
            // Setting an equal value changes neither version nor collectors.
            if (oldState == newState) return true
            _state = newState
            curVersion = version
            if ((curVersion and 1) != 0) {
                /*
                 * Another thread is already notifying the collectors; it will see the
                 * bumped version and notify them again, so there is no need to contend.
                 */
                version = curVersion + 2
                return true
            }
            // mark the update as in progress
            curVersion++
            version = curVersion
            curSlots = slots // read current reference to collectors under lock
        }
        // Inspect slots array concurrently to avoid synchronization on update
        while (true) {
            val slotsToNotify = curSlots
            if (slotsToNotify != null) {
                for (slot in slotsToNotify) {
                    if (slot == null) continue
                    // Mark the collector as pending, or resume it if it is waiting
                    while (true) {
                        val state = slot._state
                        // A null slot state means the slot is free; PENDING means the collector is
                        // already flagged.
                        if (state == null || state === PENDING) break
                        if (state === NONE) {
                            // An idle collector is flagged, so its next loop goes on without
                            // suspending.
                            if (StateFlowSlot.stateUpdater.compareAndSet(slot, state, PENDING)) break
                        } else if (StateFlowSlot.stateUpdater.compareAndSet(slot, state, NONE)) {
                            (state as CancellableContinuationImpl<Unit>).resume(Unit)
                            break
                        }
                    }
                }
            }
            synchronized(this) {
                // An unchanged version means no update came in during the pass, so going back to
                // even ends notification. Otherwise repeat with the latest slots.
                if (version == curVersion) {
                    // nothing updated, we can leave
                    version = curVersion + 1
                    return true
                }
                // something was updated, help to notify all values
                curSlots = slots
                curVersion = version
            }
        }
    }

    override fun createSlot(): StateFlowSlot = StateFlowSlot()
    override fun createSlotArray(): Array<StateFlowSlot?> = arrayOfNulls(2)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>): Unit = collector.run {
        val slot = allocateSlot()
        try {
            val collectorJob = coroutineContext[Job]
            // Stored values are never null because null is kept as NULL, so the first value is
            // always emitted.
            var lastState: Any? = null // nothing emitted yet
            // The loop is arranged so that it starts delivering current value without waiting first
            while (true) {
                // Here the coroutine could have waited for a while to be dispatched,
                // so we use the most recent state here to ensure the best possible conflation of stale values
                val curState = _state
                // Cancellation is checked on every pass, even when the value is conflated away.
                collectorJob?.ensureActive()
                // Conflate value emission if equals
                if (lastState == null || lastState != curState) {
                    // Emit value
                    emit((if (curState === NULL) null else curState) as T)
                    lastState = curState
                }
                // Awaits for the next emission unless one is already pending
                val slotState = StateFlowSlot.stateUpdater.getAndSet(slot, NONE)!!
                if (slotState !== PENDING) {
                    suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
                        val cont = CancellableContinuationImpl(uCont.intercepted(), 1)
                        cont.initCancellability()
                        // Failure means an updater set PENDING after the getAndSet; resuming at
                        // once keeps that update from being lost.
                        if (!StateFlowSlot.stateUpdater.compareAndSet(slot, NONE, cont)) {
                            cont.resume(Unit)
                        }
                        cont.getResult()
                    }
                }
            }
        } finally {
            // The slot is released on cancellation or when emit throws.
            freeSlot(slot)
        }
    }
}
