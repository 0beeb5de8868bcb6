package unnamed

/**
 * A passage in one translation for parallel reading: its [location], the verse found there (null
 * when the passage does not exist in it) and the translation's metadata when known.
 */
data class LocationResult(
    @JvmField val location: RangeSelection,
    @JvmField val resolved: SearchResult?,
    @JvmField val target: BibleTranslationMetadata?
)
