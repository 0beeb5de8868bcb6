package unnamed

import android.content.Context
import android.text.SpannedString
import java.util.Locale

/**
 * Writes a location as text: "John 3" or, with verse, "John 3:16", "John 3:16-18" or "John 3:16-4:2";
 * shortTitle uses the book's abbreviation, translation adds " (ABBR)".
 */
class BibleLocationFormatter(private val context: Context) {

    /**
     * The location with its verse, and with the translation when asked.
     */
    fun format(location: RangeSelection, translation: Boolean): CharSequence = format(location, true, false, translation)

    fun format(location: RangeSelection, verse: Boolean = true, shortTitle: Boolean = false, translation: Boolean = false): CharSequence {
        val text = StringBuilder()
        text.append(if (shortTitle) location.type.abbreviation else location.type.getLocalizedName(context))
        text.append(' ').append(location.start)
        if (verse) {
            text.append(':').append(location.end)
            if (location is BibleLocationVerseRange && location.endChapter != location.start) {
                text.append('-').append(location.endChapter).append(':').append(location.endVerse)
            } else if (location is BibleLocationVerseRange && location.endVerse != location.end) {
                text.append('-').append(location.endVerse)
            } else if (location is VerseSpan && location.maxEnd != location.end) {
                text.append('-').append(location.maxEnd)
            }
        }
        if (translation) {
            text.append(" (").append(location.item.name.uppercase(Locale.ROOT)).append(')')
        }
        return SpannedString(text)
    }

    /**
     * A parsed verse, by its own location.
     */
    fun format(verse: SearchResult, translation: Boolean): CharSequence = format(verse.selection, translation)
}
