package unnamed

/**
 * What the search list shows: the finished [result], or while [searching] the books done
 * ([progress]) out of [total]. Workers update one shared instance and post it again.
 */
class SearchState(
    @JvmField var result: SearchResults? = null,
    @JvmField val total: Int? = null,
    @JvmField var progress: Int = 0,
    @JvmField var searching: Boolean = false
)
