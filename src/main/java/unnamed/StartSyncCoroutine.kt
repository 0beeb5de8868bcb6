package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Publishes the loading state, then does the work on the background dispatcher.
internal fun startSync(
  viewModel: SearchViewModel,
  name: String,
  source: Abbreviation,
  flag: Boolean
): suspend CoroutineScope.() -> Unit = {
  viewModel.searchStateLiveData.postValue(SearchState(searching = true))
  withContext(Dispatchers.IO) { viewModel.search(name, source, flag) }
}
