package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

// Saves the report in the background and passes the new id on when there is one.
internal fun storeReport(viewModel: ReportViewModel, draft: ReportDraft): suspend CoroutineScope.() -> Unit = {
  val id = withContext(AppDispatchers.instance.background(), saveReport(viewModel, draft))
  if (id != null) {
    // A null id means nothing was saved, so the state is left unchanged.
    updateState(viewModel.reportState, StoredIdUpdate(id, 1))
  }
}
