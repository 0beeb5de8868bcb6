package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StateLaunchCoroutine(
    viewModel: ScripturePickerViewModel,
    repository: Abbreviation,
    useCase: BibleBook
) {
    val successEvent = SuccessEvent
    // SuccessEvent is shown first, then replaced by the chapters loaded on the IO dispatcher.
    viewModel.chapters.value = successEvent
    viewModel.chapters.value = withContext(Dispatchers.IO) {
        loadChapters(viewModel, repository, useCase)
    }
}
