package unnamed

/**
 * The state of ScriptureViewModel before its first load.
 */
object InitialScriptureState
