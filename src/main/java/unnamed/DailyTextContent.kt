package unnamed

/**
 * The day's verse range in a widget's translation, and its text once read.
 */
class DailyTextContent(val search: BibleLocationVerseRange) {
    var results: CharSequence? = null
}
