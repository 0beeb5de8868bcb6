package unnamed

/**
 * Marks a ScriptureViewModel as loading (SuccessEvent) when a load starts.
 */
class ScriptureLoadStart(private val owner: ScriptureViewModel) {
    suspend operator fun invoke() {
        owner.translationsState.emit(SuccessEvent)
    }
}
