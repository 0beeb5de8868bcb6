/*
 * Queries the bookmarks table and decodes each row through the database's own reader.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import org.syretra.teloz.models.Bookmark

// Emits every stored bookmark, one per cursor row.
internal fun readBookmarks(database: NoteDatabase): suspend FlowCollector<Bookmark>.() -> Unit = {
  val cursor = synchronized(database) {
    // Only the query holds the database lock; rows are read and emitted outside it.
    database.database.rawQuery("SELECT * FROM bookmarks", null)
  }
  try {
    if (cursor.moveToFirst()) {
      do {
        emit(database.readBookmark(cursor))
      } while (cursor.moveToNext())
    }
  } finally {
    cursor.close()
  }
}
