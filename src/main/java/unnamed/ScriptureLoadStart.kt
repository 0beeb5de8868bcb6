package unnamed

/**
 * Marks the start of a load: the state is SuccessEvent (loading) until the results come.
 */
class ScriptureLoadStart(private val viewModel: ScriptureViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.translationsState.value = SuccessEvent
    }
}
