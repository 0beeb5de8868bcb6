package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Saves the note in the background and passes the new id on when there is one.
internal fun storeReport(viewModel: BatchOwner, draft: CursorRow): suspend CoroutineScope.() -> Unit = {
  val id = withContext(Dispatchers.IO) { viewModel.repository.upsertNote(draft) }
  if (id != null) {
    // A null id means nothing was saved, so the state is left unchanged.
    viewModel.dispatch { it.id = id; it }
  }
}
