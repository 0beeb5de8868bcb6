/*
 * Pushes a refresh signal into the view model's translations state flow.
 */
package unnamed

suspend fun ScriptureViewModel.emitRefresh() {
    translationsState.emit(RefreshSignal)
}
