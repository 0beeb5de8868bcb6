package unnamed

/**
 * Loads the bookmark from the owner's repository. The result is untyped.
 */
internal suspend fun fetchChapter(owner: BatchOwner, bookmarkId: Long): Any? =
    owner.repository.load(bookmarkId)
