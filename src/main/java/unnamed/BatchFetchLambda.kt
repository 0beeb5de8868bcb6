package unnamed

import kotlinx.coroutines.CoroutineScope

// Removes the given references from the note in the owner's repository; true when that worked.
internal fun batchFetchBlock(
    owner: BatchOwner,
    noteId: Long,
    items: Array<RangeSelection>
): suspend CoroutineScope.() -> Boolean = { owner.repository.deleteNoteTags(noteId, items) }
