package unnamed

/**
 * The holder a type 1 SimpleListAdapter keeps in a row view's tag.
 */
open class ViewTag
