package unnamed

/**
 * How a search term must match: with the same case, and only as a whole word.
 */
class SearchOptions(val matchCase: Boolean = false, val matchWholeWord: Boolean = false)
