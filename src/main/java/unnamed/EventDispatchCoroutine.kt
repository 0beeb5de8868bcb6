package unnamed

suspend fun EventDispatchCoroutine(
    owner: BatchSource,
    event: Event?
) {
    // Null events are dropped; only a non-null event's value reaches owner.channel.
    if (event is Event) {
        val instant = ElapsedRealtimeInstant(event.value)
        owner.channel.send(instant)
    }
}
