package unnamed

/**
 * The state of the inner-style scan of one line (MultiCaseTask kind 3): the text without its
 * markers, the closed style ranges, and the open depth of each known tag.
 */
class StyleBuilder {
    var text: String? = null
    var spans: MutableList<Any?>? = null
    private val tags = mapOf("w" to StyleTag(SpanType.WORD_LIST))

    /**
     * The tag of a marker name, null for a marker without a style.
     */
    fun findTag(name: String): StyleTag? = tags[name]

    class StyleTag(val type: SpanType) {
        var depth = 0
        var start = 0
    }
}
