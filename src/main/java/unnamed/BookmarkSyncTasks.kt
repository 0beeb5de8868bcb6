package unnamed

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// The store calls of BookmarkSyncHandler. Each runs without an event of its own; the handler
// remembers whether anything changed and finish() announces it once.

internal fun deleteBookmark(handler: BookmarkSyncHandler, id: Long): suspend CoroutineScope.() -> Boolean = {
  val deleted = handler.store.deleteBookmark(id, true)
  handler.pending = deleted or handler.pending
  deleted
}

internal fun insertBookmark(handler: BookmarkSyncHandler, json: JSONObject): suspend CoroutineScope.() -> Long = {
  val id = handler.store.insertBookmark(handler.toBookmark(json), true)
  handler.pending = (id != -1L) or handler.pending
  id
}

internal fun commitBookmarks(handler: BookmarkSyncHandler): suspend CoroutineScope.() -> Unit = {
  handler.store.notifyChanged()
}

// The local bookmark on the same verse as the JSON one, or -1.
internal fun findBookmarkId(handler: BookmarkSyncHandler, json: JSONObject): suspend CoroutineScope.() -> Long = {
  val range = handler.toBookmark(json).range
  handler.store.dbHelper.getDatabase().rawQuery(
    "SELECT _id FROM bookmarks WHERE translation=? AND book=? AND chapter=? AND vers=? LIMIT 1",
    arrayOf(range.item.code.toString(), range.type.number.toString(), range.start.toString(), range.end.toString())
  ).use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else -1L }
}
