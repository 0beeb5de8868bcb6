package unnamed

suspend fun EventHandlerCoroutine(
    store: BookmarkRepository,
    event: Event?
) {
    // A null event sends nothing; otherwise its value becomes an ElapsedTimeMark.
    if (event is Event) {
        val mark : ElapsedTimeMark
        val elapsedTimeMark = store.channel
        mark = ElapsedTimeMark(event.value)
        elapsedTimeMark.send(mark)
    }
}
