package unnamed

/**
     * Retrieves the version number for a single bookmark.
     * Returns -1 if the bookmark does not exist
     */
    suspend fun BookmarkSyncHandler.getBookmarkVersion(bookmarkId: Long): Long {
        val database = store.dbHelper.database
        // The id is bound as a query argument, and at most one row is read.
        val c = database.rawQuery(
            "SELECT version FROM bookmarks WHERE _id=? LIMIT 1",
            arrayOf("" + bookmarkId))

        val version: Long
        // The cursor is closed on both branches, and a missing row yields -1.
        if(c.moveToFirst()){
            version = c.getLong(c.getColumnIndex("version"))
            c.close()
        } else {
            c.close()
            version = -1L
        }
        return version
    }
