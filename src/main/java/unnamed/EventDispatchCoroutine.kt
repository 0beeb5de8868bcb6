package unnamed

suspend fun EventDispatchCoroutine(
    owner: BatchSource,
    event: AnnotationsChanged?
) {
    // Null events are dropped; only a non-null event's value reaches the owner's queue.
    if (event is AnnotationsChanged) {
        val instant = ElapsedRealtimeInstant(event.value)
        owner.enqueueTask(instant)
    }
}
