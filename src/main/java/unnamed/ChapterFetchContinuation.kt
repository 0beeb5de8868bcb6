package unnamed

/**
 * Loads the note, with its references, from the owner's repository.
 */
internal suspend fun fetchChapter(owner: BatchOwner, bookmarkId: Long): CursorRow =
    owner.repository.getNoteWithReferences(bookmarkId)
