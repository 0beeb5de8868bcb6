package unnamed

import java.util.WeakHashMap

/**
 * The bookmark and note state of each verse of a loaded text (see VerseDetails), read from the
 * notes database when the text is loaded and again by BibleTextView.refreshText; the renderers
 * colour bookmarked verses with it.
 */
object TextPersistence {

    private val details = WeakHashMap<BatchQueue, Map<SearchResult, VerseDetails>>()

    fun save(database: NoteDatabase, text: BatchQueue, location: BibleLocationVerseRange?) {
        val verses = HashMap<SearchResult, VerseDetails>()
        for (item in text.pending) {
            // Only the verses of the loaded location are looked up.
            if (item is SearchResult && (location == null || location.type == item.selection.type)) {
                val color = database.getBookmarkColor(item.selection)
                verses[item] = VerseDetails(database.referenceExists(item.selection), color != -1, color)
            }
        }
        synchronized(details) { details[text] = verses }
    }

    fun get(text: BatchQueue, verse: SearchResult): VerseDetails? = synchronized(details) { details[text]?.get(verse) }
}
