package unnamed

internal class BooleanAwaitCoroutine(
    private val holder: ImportHolder,
    private val scope: CoroutineScopeHandle
) {
    /**
     * Suspends until annotationRepository.await finishes, then returns its result unchanged.
     */
    suspend fun run(): Boolean = holder.annotationRepository.await(scope)
}
