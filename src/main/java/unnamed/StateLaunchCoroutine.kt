package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StateLaunchCoroutine(
    viewModel: ScripturePickerViewModel,
    translation: Abbreviation,
    book: BibleBook
) {
    // LoadingEvent is shown first, then replaced by the chapters loaded on the IO dispatcher.
    viewModel.chapters.value = LoadingEvent
    viewModel.chapters.value = withContext(Dispatchers.IO) {
        loadChapters(viewModel, translation, book)
    }
}
