/*
 * A search's terms, their matching options and the books to scan.
 */
package unnamed

class SearchQuery(
    @JvmField val terms: Array<String>,
    @JvmField val options: SearchOptions,
    @JvmField val books: Array<BibleBook>
)
