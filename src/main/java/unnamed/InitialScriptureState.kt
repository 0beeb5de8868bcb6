package unnamed

/**
 * The state of a ScriptureViewModel before its first load.
 */
object InitialScriptureState
