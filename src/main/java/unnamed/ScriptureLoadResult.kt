package unnamed

/**
 * Marks a ScriptureViewModel's load as done, for the location it was asked for.
 */
class ScriptureLoadResult(private val owner: ScriptureViewModel) {
    suspend operator fun invoke() {
        owner.translationsState.emit(DataEvent(owner.currentLocation))
    }
}
