/*
 * Wraps a non-null event's value in an ElapsedTimeMark and sends it to the store; null events are
 * ignored.
 */
package unnamed

suspend fun EventHandlerCoroutine(
    store: BookmarkRepository,
    event: AnnotationsChanged?
) {
    if (event is AnnotationsChanged) {
        val mark : ElapsedTimeMark
        val elapsedTimeMark = store
        mark = ElapsedTimeMark(event.value)
        elapsedTimeMark.sendEvent(mark)
    }
}
