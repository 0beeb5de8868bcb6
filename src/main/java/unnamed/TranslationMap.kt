/*
 * Builds a lookup from Dutch Bible book names to BibleBook values, with each key lower-cased in a
 * given locale and then stripped of accents. normalize decomposes a string to NFD, so a letter
 * such as ë becomes e plus a combining mark, and then removes every run of combining marks. A
 * caller must prepare a name the same way, lower-casing in the same locale and then normalizing,
 * before looking it up in map, or accented or capitalised input will not match.
 */
package unnamed

import java.text.Normalizer
import java.util.Locale

/**
 * The locale book names are lower-cased in before they are looked up: the app's language.
 */
val DEFAULT: Locale = Locale("nl", "NL")

/**
 * Drops accents, so "Ezechiël" and "Ezechiel" give the same key.
 */
fun String.normalize(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "")

/**
 * The Bible books by the Dutch names a reference starts with ("Johannes 3:16"), keyed lower-cased in
 * [locale] and normalized.
 */
class TranslationMap(locale: Locale) {

    // Built once per instance from NAMES; "1 Samuël" becomes "1 samuël" and then "1 samuel", and
    // "Haggaï" becomes "haggai". associate keeps the last entry if two names gave the same key.
    // "Psalmen" and "Psalm" are separate keys that lead to the same book.
    val map: Map<String, BibleBook> = NAMES.entries.associate { (name, book) -> name.lowercase(locale).normalize() to book }

    companion object {
        /**
         * Numbered books keep their digit and space ("1 Korinthe"), so a key includes that prefix.
         * "Johannes" and "1 Johannes" therefore stay distinct keys for different books.
         */
        private val NAMES = mapOf(
            "Genesis" to BibleBook.GENISIS, "Exodus" to BibleBook.EXODUS, "Leviticus" to BibleBook.LEVITICUS,
            "Numeri" to BibleBook.NUMBERS, "Deuteronomium" to BibleBook.DEUTERONOMY, "Jozua" to BibleBook.JOSHUA,
            "Richteren" to BibleBook.JUDGES, "Ruth" to BibleBook.RUTH, "1 Samuël" to BibleBook.SAMUEL_1,
            "2 Samuël" to BibleBook.SAMUEL_2, "1 Koningen" to BibleBook.KINGS_1, "2 Koningen" to BibleBook.KINGS_2,
            "1 Kronieken" to BibleBook.CHRONICLES_1, "2 Kronieken" to BibleBook.CHRONICLES_2, "Ezra" to BibleBook.EZRA,
            "Nehemia" to BibleBook.NEHEMIAH, "Esther" to BibleBook.ESTHER, "Job" to BibleBook.JOB,
            "Psalmen" to BibleBook.PSALMS, "Psalm" to BibleBook.PSALMS, "Spreuken" to BibleBook.PROVERBS,
            "Prediker" to BibleBook.ECCLESIASTES, "Hooglied" to BibleBook.SONG_OF_SONGS, "Jesaja" to BibleBook.ISAIAH,
            "Jeremia" to BibleBook.JEREMIAH, "Klaagliederen" to BibleBook.LAMENTATIONS, "Ezechiël" to BibleBook.EZEKIEL,
            "Daniël" to BibleBook.DANIEL, "Hosea" to BibleBook.HOSEA, "Joël" to BibleBook.JOEL, "Amos" to BibleBook.AMOS,
            "Obadja" to BibleBook.OBADIAH, "Jona" to BibleBook.JONAH, "Micha" to BibleBook.MICAH, "Nahum" to BibleBook.NAHUM,
            "Habakuk" to BibleBook.HABAKKUK, "Sefanja" to BibleBook.ZEPHANIAH, "Haggaï" to BibleBook.HAGAI,
            "Zacharia" to BibleBook.ZACHARIA, "Maleachi" to BibleBook.MALACHI, "Mattheüs" to BibleBook.MATTHEW,
            "Markus" to BibleBook.MARK, "Lukas" to BibleBook.LUKE, "Johannes" to BibleBook.JOHN,
            "Handelingen" to BibleBook.ACTS, "Romeinen" to BibleBook.ROMANS, "1 Korinthe" to BibleBook.CORINTHIANS_1,
            "2 Korinthe" to BibleBook.CORINTHIANS_2, "Galaten" to BibleBook.GALATIANS, "Efeze" to BibleBook.EPHESIANS,
            "Filippenzen" to BibleBook.PHILIPPIANS, "Kolossenzen" to BibleBook.COLOSSIANS,
            "1 Thessalonicenzen" to BibleBook.THESSALONIANS_1, "2 Thessalonicenzen" to BibleBook.THESSALONIANS_2,
            "1 Timotheüs" to BibleBook.TIMOTHY_1, "2 Timotheüs" to BibleBook.TIMOTHY_2, "Titus" to BibleBook.TITUS,
            "Filemon" to BibleBook.PHILEMON, "Hebreeën" to BibleBook.HEBREWS, "Jakobus" to BibleBook.JAMES,
            "1 Petrus" to BibleBook.PETER_1, "2 Petrus" to BibleBook.PETER_2, "1 Johannes" to BibleBook.JOHN_1,
            "2 Johannes" to BibleBook.JOHN_2, "3 Johannes" to BibleBook.JOHN_3, "Judas" to BibleBook.JUDE,
            "Openbaring" to BibleBook.REVELATION
        )
    }
}
