package unnamed

/**
 * A passage to suggest for reading: its title and where it is.
 */
data class StoryItem(@JvmField val title: String, @JvmField val location: RangeSelection)
