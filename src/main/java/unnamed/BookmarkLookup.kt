/*
 * Loads one bookmark row by id and returns it converted to JSON, or null when no row matches.
 */
package unnamed

import org.json.JSONObject
import org.syretra.teloz.models.Bookmark

fun lookupBookmark(activity: BookmarkSyncHandler, bookmarkId: Long): JSONObject? {
    val database = activity.store.dbHelper
    val cursor = database.readableDatabase.rawQuery(
        "SELECT translation, book, chapter, vers, color, text FROM bookmarks WHERE _id=? LIMIT 1",
        arrayOf("" + bookmarkId)
    )
    var bookmark: Bookmark? = null
    try {
        if (cursor.moveToFirst()) {
            bookmark = database.readBookmark(cursor)
        }
    } catch (e: IllegalArgumentException) {
        throw RuntimeException(e)
    } finally {
        cursor.close()
    }
    return bookmark?.let { activity.converter.toJson(it) }
}
