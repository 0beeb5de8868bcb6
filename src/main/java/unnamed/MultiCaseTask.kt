/*
 * Bundles several unrelated callbacks behind one class: caseIndex picks the branch, and primary
 * and secondary carry that branch's inputs and outputs. Case 3 strips style markers from a string
 * into a StyleBuilder and may add one glossary entry. Cases 5 to 7 pass a Cursor row to handleRow,
 * and any other index writes the current ZIP entry into a directory. In handleRow, case 7 groups
 * range selections by message id and case 6 attaches such groups to notes, so when both share a
 * map the grouping pass must run first.
 */
package unnamed

import android.database.Cursor
import android.util.Log
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import org.syretra.teloz.models.Bookmark

/**
 * Single-argument callback whose behaviour is selected by [caseIndex].
 */
@Suppress("UNCHECKED_CAST")
class MultiCaseTask(
    val primary: Any?,
    val secondary: Any?,
    val caseIndex: Int,
) : (Any?) -> Any? {

    /**
     * Column layout differs per case: case 5 takes book, chapter and verse from columns 0 to 2,
     * text from 3 and message id from 4, while the grouping branch takes the id from 0 and book,
     * chapter and verse from 1 to 3.
     */
    fun handleRow(cursor: Cursor) {
        when (caseIndex) {
            5 -> {
                val abbreviation = primary as Abbreviation
                val bookId = cursor.getInt(0)
                val chapter = cursor.getInt(1)
                val verse = cursor.getInt(2)
                val selection = RangeSelection(abbreviation, bookId, chapter, verse)
                val text = cursor.getString(3)
                val textValue = (text as CharSequence).trim().toString()
                val msgId = cursor.getInt(4)
                val bookmark = Bookmark(selection, textValue, msgId)
                val repository = secondary as BookmarkRepository
                // runBlocking holds the calling thread until the insert finishes, so rows are
                // stored one at a time.
                runBlocking { repository.insertBookmark(bookmark) }
            }
            6 -> {
                // Message ids are read with getLong here and in the grouping branch, so both use
                // boxed Long keys; entries stored under Int keys would not be found by the lookup
                // below.
                val row = CursorRow(cursor.getString(2), cursor.getString(1), cursor.getLong(3), cursor.getLong(4))
                // A message id with no collected selections gets no references.
                val selections = (primary as Map<Any?, Any?>)[cursor.getLong(0)] as Set<*>?
                row.setReferences((selections ?: emptySet<Any?>()).filterIsInstance<RangeSelection>())
                runBlocking { (secondary as BatchSource).upsertNote(row, false) }
            }
            else -> {
                val abbreviation = primary as Abbreviation
                val bookId = cursor.getInt(1)
                val chapter = cursor.getInt(2)
                val verse = cursor.getInt(3)
                val selection = RangeSelection(abbreviation, bookId, chapter, verse)
                val map = secondary as MutableMap<Any?, Any?>
                val msgId = cursor.getLong(0)
                var set = map[msgId]
                // The first row for an id creates an insertion-ordered set, and later rows for the
                // same id add to it.
                if (set == null) {
                    set = LinkedHashSet<Any?>()
                    map[msgId] = set
                }
                (set as MutableSet<Any?>).add(selection)
            }
        }
    }

    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            3 -> {
                // Strips backslash style markers ("\tag " opens, "\tag*" closes) and records the closed spans.
                val input = value as String
                val styleBuilder = primary as StyleBuilder
                // Cleared first so that spans from a previous string are not carried into this
                // one.
                styleBuilder.spans = null
                val builder = StringBuilder(input.length)
                var i = -1
                var len = 0
                var start = 0
                // i is the marker's index in input and len counts the characters removed so far,
                // so i - len is its index in the output. Example: for "a\w hello\w* b", the opener
                // "\w " at 1 sets start 1 and len 3. The closer "\w*" at 9 gives to = 9 - 3 - 1 =
                // 5, and the text becomes "ahello b" with "hello" at 1..5, so to is inclusive.
                while (true) {
                    i = input.indexOf('\\', i + 1)
                    if (i == -1) {
                        break
                    }
                    val strEnd: Boolean
                    val i3: Int
                    val j = i + 1
                    val k = input.indexOf(' ', j)
                    val l = input.indexOf('*', j)
                    // A tag ends at whichever comes first, a space or an asterisk: a space marks
                    // an opener and an asterisk a closer. If there is neither, parsing stops and
                    // the rest of the input, markers included, stays in the text.
                    if (k != -1 && (l > k || l == -1)) {
                        strEnd = true
                        i3 = k
                    } else {
                        if (l == -1) {
                            Log.w(
                                "StyleMarkerHandler",
                                "Weird tag found while parsing inner text styles: '$input'!"
                            )
                            break
                        }
                        strEnd = false
                        i3 = l
                    }
                    val subStr = input.substring(j, i3)
                    if (strEnd) {
                        // Depth counts nested openers of the same tag. Only the outermost opener
                        // records start, only the closer that takes depth from 1 to 0 emits a
                        // span, and a closer at depth 0 is ignored. Unknown tags are still removed
                        // from the text but yield no span.
                        val item = styleBuilder.findTag(subStr)
                        if (item != null) {
                            val m = item.depth
                            if (m == 0) {
                                item.start = i - len
                            }
                            item.depth = m + 1
                        }
                    } else {
                        val item = styleBuilder.findTag(subStr)
                        var styleSpec: StyleSpec? = null
                        if (item != null) {
                            val n = item.depth
                            if (n == 1) {
                                item.depth = 0
                                val a = item.start
                                styleSpec = StyleSpec(item.type, a, a)
                            } else if (n != 0) {
                                item.depth = n - 1
                            }
                        }
                        if (styleSpec != null) {
                            styleSpec.to = i - len - 1
                            if (styleBuilder.spans == null) {
                                styleBuilder.spans = ArrayList<Any?>(3)
                            }
                            (styleBuilder.spans as MutableList<Any?>).add(styleSpec)
                        }
                    }
                    val o = subStr.length
                    // Each marker removes a backslash, the tag and its space or asterisk, hence 2
                    // plus the tag length.
                    len += 2 + o
                    builder.append(input.substring(start, i))
                    start = i3 + 1
                }
                // If no marker was removed, the input is kept as it is, without copying.
                if (len <= 0) {
                    styleBuilder.text = input
                } else {
                    if (start < input.length) {
                        builder.append(input.substring(start))
                    }
                    styleBuilder.text = builder.toString()
                }
                if (styleBuilder.spans == null) {
                    styleBuilder.spans = ArrayList<Any?>(0)
                }
                val spans = (primary as StyleBuilder).spans as List<*>?
                for (entry in spans ?: emptyList<Any?>()) {
                    val styleSpec = entry as StyleSpec
                    if (styleSpec.type != SpanType.WORD_LIST) {
                        continue
                    }
                    val tempVal = (primary as StyleBuilder).text as String
                    val substring = tempVal.substring(styleSpec.from, styleSpec.to + 2)
                    // The first character of the slice is uppercased with the default locale.
                    val a2 = substring.substring(0, 1).uppercase(Locale.getDefault()) + substring.substring(1)
                    val b2 = tempVal.substring(styleSpec.to + 2)
                    (secondary as ArrayList<Any?>).add(GlossaryEntry(a2, b2))
                    break
                }
                return Unit
            }
            5 -> {
                handleRow(value as Cursor)
                return Unit
            }
            6 -> {
                handleRow(value as Cursor)
                return Unit
            }
            7 -> {
                handleRow(value as Cursor)
                return Unit
            }
            else -> {
                val entry = value as ZipEntry
                // Copies from the stream's current position to the end of the current entry, so
                // the stream must already be positioned on this entry.
                entryTarget(secondary as File, entry.name).outputStream().use { (primary as ZipInputStream).copyTo(it) }
                return Unit
            }
        }
    }

    /**
     * Resolves name under dir and rejects it unless its canonical path is dir itself or lies
     * beneath it. Example: with dir /d, "sub/f" gives /d/sub/f and passes, while "../e" resolves
     * to /e and throws IOException.
     */
    private fun entryTarget(dir: File, name: String): File {
        val target = File(dir, name)
        val basePath = File(dir, "").canonicalPath
        val targetPath = target.canonicalPath
        // The separator is appended so that a sibling such as /d2 is not taken as lying under /d.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        if (targetPath != basePath && !targetPath.startsWith(prefix)) {
            throw IOException("Zip entry is outside of the target directory: $name")
        }
        return target
    }

}
