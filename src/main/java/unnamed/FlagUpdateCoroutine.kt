package unnamed

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// Stores the bookmark read from the JSON object; a result of -1 means nothing was stored.
// The importer remembers whether any bookmark was stored.
internal fun importBookmark(importer: BookmarkImporter, json: JSONObject): suspend CoroutineScope.() -> Boolean = {
  val stored = importer.store.insert(importer.parseBookmark(json), true) != -1L
  importer.changed = stored or importer.changed
  stored
}
