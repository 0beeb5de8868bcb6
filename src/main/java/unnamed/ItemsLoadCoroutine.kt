/*
 * Publishes a loading marker to the view model's books, then runs loadItems on the IO dispatcher
 * and publishes its result back on the calling context.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ItemsLoadCoroutine(private val owner: ScripturePickerViewModel, private val request: Abbreviation, private val forceReload: Boolean) {
    suspend fun run() {
        this@ItemsLoadCoroutine.owner.books.value = LoadingEvent
        this@ItemsLoadCoroutine.owner.books.value = withContext(Dispatchers.IO) {
            loadItems(this@ItemsLoadCoroutine.owner, this@ItemsLoadCoroutine.request, this@ItemsLoadCoroutine.forceReload)
        }
    }
}
