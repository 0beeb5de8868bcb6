package unnamed

/**
 * One hit: a verse, or a section title (type "title"), with the location it opens. A verse row
 * starts with [group]'s title ("3:16 ") and shows [group]'s count of term occurrences.
 */
class SearchHit(val type: String, val location: RangeSelection, val text: String, val group: Label) {
    class Label(val title: CharSequence, val count: Int)
}
