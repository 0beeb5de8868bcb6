package unnamed

// Fetches the given items from the owner's source within the given timeout.
internal fun batchFetchBlock(
    owner: BatchOwner,
    timeoutMillis: Long,
    items: Array<RangeRequest>
): suspend CoroutineScope.() -> Any? = { owner.source.fetch(timeoutMillis, *items) }
