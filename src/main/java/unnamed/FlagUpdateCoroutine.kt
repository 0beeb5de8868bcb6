package unnamed

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// Stores the bookmark read from the JSON object; a result of -1 means nothing was stored.
// The importer remembers whether any bookmark was stored.
internal fun importBookmark(importer: BookmarkSyncHandler, json: JSONObject): suspend CoroutineScope.() -> Boolean = {
  val stored = importer.store.insertBookmark(importer.toBookmark(json), true) != -1L
  importer.pending = stored or importer.pending
  stored
}
