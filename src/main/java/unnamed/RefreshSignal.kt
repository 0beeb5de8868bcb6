package unnamed

/**
 * Asks the parallel reading page to load its translations again (ScriptureViewModel.emitRefresh).
 */
object RefreshSignal
