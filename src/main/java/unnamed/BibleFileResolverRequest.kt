package unnamed

import java.util.Locale
import org.syretra.library.usfm.parser.file.BibleFileResolver

/**
 * Text is lowercased with this locale before it is matched or highlighted.
 */
@JvmField
val TRANSLATION_LOCALE: Locale = Locale.ROOT

/**
 * What one search worker needs: where the books of [translation] are read from, and which
 * [terms] a verse or section title must all contain to be a hit.
 */
class BibleFileResolverRequest(
    private val resolver: BibleFileResolver,
    private val translation: Abbreviation,
    private val terms: List<String>,
    private val options: SearchOptions
) {

    /**
     * The parsed verses and section titles of [book], from the cache when an earlier search read
     * them.
     */
    fun loadBook(book: BibleBook, cache: MemoryCache): List<*> {
        val key = "${translation.name}/${book.number}"
        synchronized(cache) { cache.entries[key] }?.let { return it as List<*> }
        val items = ParaTextParser(resolver, translation).parseVerseRange(BibleLocationVerseRange(translation, book, 1), 2).pending
        synchronized(cache) { cache.entries[key] = items }
        return items
    }

    /**
     * The hits in [items] of [book], or null without any. A title opens the verse that follows it.
     */
    fun search(book: BibleBook, items: List<*>): SearchGroup? {
        val hits = ArrayList<SearchHit>()
        val titles = ArrayList<String>()
        var last: RangeSelection? = null
        for (item in items) {
            if (item is SectionHeader) {
                if (countMatches(item.text) > 0) titles.add(item.text)
            } else if (item is SearchResult) {
                val location = item.selection
                for (title in titles) hits.add(SearchHit("title", location, title, SearchHit.Label("", 0)))
                titles.clear()
                val count = countMatches(item.text)
                if (count > 0) {
                    hits.add(SearchHit("verse", location, item.text, SearchHit.Label("${location.start}:${item.label} ", count)))
                }
                last = location
            }
        }
        last?.let { location -> for (title in titles) hits.add(SearchHit("title", location, title, SearchHit.Label("", 0))) }
        return if (hits.isEmpty()) null else SearchGroup(book, hits)
    }

    /**
     * How often the terms occur in [text]; 0 when any term is missing.
     */
    fun countMatches(text: String): Int {
        val haystack = if (options.matchCase) text else text.lowercase(TRANSLATION_LOCALE)
        var total = 0
        for (term in terms) {
            var count = 0
            var index = haystack.indexOf(term)
            while (index != -1) {
                if (!options.matchWholeWord || isWholeWord(haystack, index, index + term.length)) count++
                index = haystack.indexOf(term, index + term.length)
            }
            if (count == 0) return 0
            total += count
        }
        return total
    }

    private fun isWholeWord(text: String, start: Int, end: Int): Boolean =
        (start == 0 || !text[start - 1].isLetterOrDigit()) && (end == text.length || !text[end].isLetterOrDigit())
}
