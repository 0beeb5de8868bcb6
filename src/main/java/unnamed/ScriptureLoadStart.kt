package unnamed

/**
 * Marks the start of a load: the state is LoadingEvent until the results come.
 */
class ScriptureLoadStart(private val viewModel: ScriptureViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.translationsState.value = LoadingEvent
    }
}
