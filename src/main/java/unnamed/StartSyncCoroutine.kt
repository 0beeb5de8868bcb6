package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

// Publishes the loading state, then does the work on the background dispatcher.
internal fun startSync(
  viewModel: SyncViewModel,
  name: String,
  source: SyncSource,
  flag: Boolean
): suspend CoroutineScope.() -> Unit = {
  viewModel.state.post(SyncState(null, true, 7))
  withContext(AppDispatchers.instance.background(), syncWork(name, viewModel, source, flag))
}
