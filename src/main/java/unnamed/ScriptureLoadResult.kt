package unnamed

/**
 * Ends a load: a failure becomes the ErrorEvent state; the results were already emitted.
 */
class ScriptureLoadResult(private val viewModel: ScriptureViewModel) : suspend (Throwable?) -> Unit {
    override suspend fun invoke(error: Throwable?) {
        if (error != null) {
            viewModel.translationsState.value = ErrorEvent(error)
        }
    }
}
