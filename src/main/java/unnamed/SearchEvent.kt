package unnamed

/**
 * One-time outcomes of a search, delivered to the fragment wrapped in a [ToastEvent].
 */
sealed class SearchEvent

/** The query holds no word to search for. */
object InvalidSearchInput : SearchEvent()

/** The query starts with the name of [book]: the user may want to open it instead. */
class BookSearchNotice(@JvmField val book: BibleBook) : SearchEvent()

/** The search translation is not installed. */
class TranslationNotFound(@JvmField val translation: Abbreviation) : SearchEvent()

/** A finished search: its groups, one per book with hits, in Bible order. */
class SearchResults(
    @JvmField val items: List<SearchGroup>,
    @JvmField val elapsedMs: Long,
    @JvmField val query: SearchQuery
) : SearchEvent()
