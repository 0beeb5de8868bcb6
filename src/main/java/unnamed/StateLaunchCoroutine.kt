package unnamed

import kotlinx.coroutines.withContext

suspend fun StateLaunchCoroutine(
    viewModel: ScripturePickerViewModel,
    repository: Abbreviation,
    useCase: BibleBook
) {
    val successEvent = SuccessEvent
    // SuccessEvent is shown first, then replaced by PassageLoadCoroutine's result from the shared
    // dispatcher.
    viewModel.state.value = successEvent
    viewModel.state.value = withContext(
        DispatcherHolder.shared.dispatcher(),
        PassageLoadCoroutine(viewModel, repository, useCase, null)
    )
}
