package unnamed

/**
 * The hits of one book.
 */
class SearchGroup(val header: BibleBook, val children: List<SearchHit>)
