package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.SuperscriptSpan

/**
 * The text of the verses as one paragraph. With verse numbers each verse starts with its raised
 * label; with the Bible reference the location of the verses follows in brackets. Highlights are
 * never applied when isHighlightAllowed is false.
 */
fun formatReferences(
    context: Context,
    verses: List<SearchResult>,
    isHighlightAllowed: Boolean,
    includeVerseNumbers: Boolean,
    includeBibleReference: Boolean
): CharSequence {
    val builder = SpannableStringBuilder()
    for (verse in verses) {
        if (builder.isNotEmpty()) {
            builder.append(' ')
        }
        if (includeVerseNumbers) {
            val start = builder.length
            builder.append(verse.label)
            builder.setSpan(SuperscriptSpan(), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(' ')
        }
        builder.append(verse.text)
    }
    if (includeBibleReference && verses.isNotEmpty()) {
        val first = verses.first().selection
        val last = verses.last().selection
        val range = BibleLocationVerseRange(first.item, first.type, first.start, first.end, last.start, last.end)
        builder.append(" (").append(BibleLocationFormatter(context).format(range, true)).append(')')
    }
    return builder
}
