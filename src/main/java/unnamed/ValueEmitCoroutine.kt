/*
 * Sets the holder's history to a loading event, loads the history on the IO dispatcher, then
 * stores the result back in it.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ValueEmitCoroutine(
    private val holder: ScripturePickerViewModel
) {
    suspend fun run() {
        holder.history.value = LoadingEvent
        val state = holder.history

        val result = withContext(Dispatchers.IO) { loadHistory(holder) }
        state.value = result
    }
}
