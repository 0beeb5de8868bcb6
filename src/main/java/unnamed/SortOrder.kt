package unnamed

/**
 * Order of the book list of the passage picker: the Bible's own order with group headers, or by
 * name.
 */
enum class SortOrder {
    CANONICAL,
    ALPHABETIC
}
