package unnamed

/**
 * Orders search groups as their books stand in the Bible.
 */
class SearchResultComparator : Comparator<SearchGroup> {
    override fun compare(a: SearchGroup, b: SearchGroup): Int = a.header.ordinal.compareTo(b.header.ordinal)
}
