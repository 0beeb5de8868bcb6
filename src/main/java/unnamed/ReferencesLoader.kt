/*
 * Loads bookmark references on the main thread, running immediately if already there.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BookmarkHost.loadReferences(references: Array<RangeSelection>) {
    withContext(Dispatchers.Main.immediate) {
        loadBookmarkReferences(references)
    }
}
