/*
 * Reads every id in the bookmarks table into a LongArray. It holds the helper's lock for the whole
 * query, so other code that synchronizes on the same helper cannot run in between.
 */
package unnamed

class BookmarkIdLoader(
    private val database: BookmarkSyncHandler
) {
    suspend fun run(): LongArray {
        val repository = database.store
        val openHelper = repository.dbHelper
        // Access to the database is serialized on its helper.
        return synchronized(openHelper) {
            openHelper.database.rawQuery("SELECT _id FROM bookmarks;", null)
                .use { cursor ->
                    val ids = LongArray(cursor.count)
                    val idIndex = cursor.getColumnIndex("_id")
                    while (cursor.moveToNext()) {
                        // The array is sized from the row count and the cursor position is the
                        // zero-based row index, so each row's id fills its own slot.
                        ids[cursor.position] = cursor.getLong(idIndex)
                    }
                    ids
                }
        }
    }
}
