/*
 * Supplies one verse of the day from the in-memory copy, then a cache file, then the remote feed,
 * turning the feed's reference text into a BibleLocationVerseRange. loadDailyVerse drives the
 * flow, and the two private helpers keep the file as two lines: the serialized range, then the ISO
 * date. parseReference reuses the two Matcher fields and resets them on each call, so overlapping
 * calls would share matcher state.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.regex.Pattern
import org.syretra.teloz.dailyverse.data.api.DagelijksWoordApi

class DailyVerseRepository(
        val context: Context,
        val api: DagelijksWoordApi,
        val defaultTranslation: Abbreviation
) {
    var cachedVerse: CachedVerse? = null

    val verseMatcher = Pattern.compile("([0-9]+)(?::([0-9]+))*(?:-([0-9]+))*").matcher("")
    /**
     * Captures the translation name up to the first whitespace: for "1 Kor 13:4" the optional
     * digits and space make group 1 "1 Kor". A string with no whitespace gives no match and a null
     * result.
     */
    val translationMatcher = Pattern.compile("([0-9]* ?\\w+?)\\s").matcher("")

    val translations = TranslationMap(DEFAULT)
    fun parseReference(string: String): BibleLocationVerseRange? {
        val string = string.trim { it <= ' ' }
        translationMatcher.reset(string)
        val translationName = (if (translationMatcher.find()) translationMatcher.group(1) else null) ?: return null

        val translation = translations.map[translationName.trim { it <= ' ' }.lowercase(DEFAULT).normalize()] ?: return null

        // Strips the name: for "NBV 3:16-18" this leaves " 3:16-18", and find skips the leading
        // space, giving chapter 3, verses 16 to 18.
        val verseString = if(translationName.length < string.length) string.substring(translationName.length) else string
        var startChapter = -1
        var startVerse = -1
        var endVerse = -1
        verseMatcher.reset(verseString)
        if(verseMatcher.find()) {
            startChapter = verseMatcher.group(1)?.toInt() ?: return null
            startVerse = verseMatcher.group(2)?.takeIf { it.isNotEmpty() }?.toInt() ?: -1
            endVerse = verseMatcher.group(3)?.takeIf{ it.isNotEmpty() }?.toInt() ?: -1
        } else return null

        // A bare chapter such as "NBV 3" becomes verse 1 to verse 1 of that chapter.
        return when {
            // Full chapter
            startVerse == -1 && endVerse == -1 -> BibleLocationVerseRange(defaultTranslation, translation, startChapter, 1, startChapter, 1)

            // Single verse
            endVerse == -1 -> BibleLocationVerseRange(defaultTranslation, translation, startChapter, startVerse, startChapter, startVerse)

            // Multiple verses
            else -> BibleLocationVerseRange(defaultTranslation, translation, startChapter, startVerse, startChapter, endVerse)
        }
    }

    suspend fun loadDailyVerse(): CachedVerse? {
        var cache = cachedVerse
        val now = LocalDate.now()

        if(cache == null) cache = readCachedVerse()

        // A cached verse of today is returned as is
        if(cache != null && cache.day.isEqual(now)) return cache

        try {
            val response = api.fetchFeed()
            val item = response.data.first()
            val date = LocalDate.parse(item.ts, DateTimeFormatter.ISO_DATE)
            val verse = parseReference(item.source)
            if(verse != null) {
                cache = CachedVerse(date, verse)
            }
        }catch(ex: Exception){
            // An empty feed, a bad date or a network failure leaves the older cache in place, and
            // only non-IO failures are printed.
            if(ex !is IOException){
                ex.printStackTrace()
            }
        }

        // A stale cache is written back unchanged, so the next call asks the feed again until a
        // verse dated today arrives.
        if(cache != null) {
            cachedVerse = cache
            writeCachedVerse(cache)
        }

        // This is null only when no verse came from memory, file or feed, since cache started as
        // cachedVerse.
        return cachedVerse
    }

    private fun readCachedVerse(): CachedVerse? = try {
        File(context.cacheDir, "dagelijkswoord.cache").reader().buffered().use { reader ->
            val line = reader.readLine()
            // The range line is read first and the date second; a missing file or a bad line
            // throws and yields null.
            val date = LocalDate.parse(reader.readLine(), DateTimeFormatter.ISO_DATE)
            val verse = BibleLocationVerseRange.fromString(line)
            if(verse != null) CachedVerse(date, verse) else null
        }
    }catch(ex: Exception){
        ex.printStackTrace()
        null
    }

    private fun writeCachedVerse(cache: CachedVerse) {
        try{
            File(context.cacheDir, "dagelijkswoord.cache").writer().buffered().use { writer ->
                writer.write(BibleLocationVerseRange.toSerialString(cache.location))
                writer.write("\n")
                writer.write(cache.day.format(DateTimeFormatter.ISO_DATE))
            }
        }catch(ex: IOException) {
            ex.printStackTrace()
        }
    }
}
