package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Deletes the notes with the given ids in the background, then reloads the list.
fun deleteNotesJob(model: NoteListViewModel, ids: List<Long>): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) { model.repository.deleteNotes(ids) }
    model.reload()
}
