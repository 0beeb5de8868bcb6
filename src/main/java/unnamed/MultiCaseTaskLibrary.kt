package unnamed

import android.database.Cursor
import android.util.Log
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Single-argument callback whose behaviour is selected by [caseIndex].
 */
@Suppress("UNCHECKED_CAST")
/**
 * The library branches R8 had merged into MultiCaseTask (Job completion handlers, a loading-state
 * observer of unknown origin). The app's part (glossary markers, legacy rows, zip entries) stays in
 * MultiCaseTask; this part is left out of the build: it needs those libraries' internals.
 */
class MultiCaseTaskLibrary(
    val primary: Any?,
    val secondary: Any?,
    val caseIndex: Int,
) : vr0(1), oh0 {

    fun handleCompletion(e: Throwable?) {
        when (caseIndex) {
            // The completion cause is not used in any case.
            0 -> (primary as HandlerHolder).handler.removeCallbacks(secondary as Runnable)
            1 -> (primary as Listener).deliver((secondary as ListenerHolder).value)
            else -> (primary as Listener).deliver(secondary)
        }
    }

    override fun o(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                handleCompletion(value as Throwable?)
                return x32.a
            }
            1 -> {
                handleCompletion(value as Throwable?)
                return x32.a
            }
            2 -> {
                handleCompletion(value as Throwable?)
                return x32.a
            }
            3 -> {
                // Strips backslash style markers ("\tag " opens, "\tag*" closes) and records the closed spans.
                val input = value as String
                // The marker scan starts on an empty span list so spans from an earlier call are
                // never carried over.
                val styleBuilder = (primary as JsonOptions).state as StyleBuilder
                styleBuilder.spans = null
                val builder = StringBuilder(input.length)
                var i = -1
                var len = 0
                var start = 0
                // Each marker is a backslash, a tag name, then a space (opens) or '*' (closes);
                // len counts removed characters, so i - len maps an input index to an output
                // index.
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
                    // Whichever terminator comes first decides the kind. A tag with neither stops
                    // the scan, and the rest of the input, backslash included, is copied as is.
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
                        val item = styleBuilder.findTag(subStr)
                        if (item != null) {
                            val m = item.depth
                            // Only the outermost opening records a start; nested openings of the
                            // same tag just raise depth.
                            if (m == 0) {
                                item.start = i - len
                            }
                            item.depth = m + 1
                        }
                    } else {
                        val item = styleBuilder.findTag(subStr)
                        var styleSpec: StyleSpan? = null
                        if (item != null) {
                            val n = item.depth
                            // A span is emitted only when the outermost close is reached; a close
                            // with depth 0 is ignored.
                            if (n == 1) {
                                item.depth = 0
                                val a = item.start
                                styleSpec = StyleSpec(item.type as StyleType, a, a)
                            } else if (n != 0) {
                                item.depth = n - 1
                            }
                        }
                        if (styleSpec != null) {
                            // The end is inclusive. For "a\w word\w* b", the opening is at 1 and
                            // the close at 8 with len 3, giving span 1..4 over "aword b", which is
                            // "word".
                            styleSpec.end = i - len - 1
                            if (styleBuilder.spans == null) {
                                styleBuilder.spans = ArrayList<Any?>(3)
                            }
                            (styleBuilder.spans as MutableList<Any?>).add(styleSpec)
                        }
                    }
                    val o = subStr.length
                    // Removes the backslash, the name and the terminator, so 2 plus the name
                    // length.
                    len += 2 + o
                    builder.append(input.substring(start, i))
                    start = i3 + 1
                }
                // With no marker removed, the input is kept unchanged instead of the empty
                // builder.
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
                val spans = ((primary as JsonOptions).state as StyleBuilder).spans as List<*>?
                for (entry in spans ?: emptyList<Any?>()) {
                    val styleSpec = entry as StyleSpec
                    if (styleSpec.type != StyleType.WORD_LIST) {
                        continue
                    }
                    val tempVal = ((primary as JsonOptions).state as StyleBuilder).text as String
                    val substring = tempVal.substring(styleSpec.start, styleSpec.end + 2)
                    // The first character of the slice is uppercased with LocaleHolder.locale.
                    val a2 = o90.C1(substring.substring(0, 1).uppercase(LocaleHolder.locale), substring.substring(1))
                    val b2 = tempVal.substring(styleSpec.end + 2)
                    (secondary as ArrayList<Any?>).add(GlossaryEntry(a2, b2))
                    break
                }
                return x32.a
            }
            4 -> {
                val event = value as LoadState
                // Events other than these two are ignored and leave the loading flag as it is.
                if (event is LoadingEvent) {
                    (primary as Callback).setLoading(true)
                } else if (event is DataEvent) {
                    (secondary as ProfileFragment).listAdapter.submitItems(event.data as Collection<*>)
                    (primary as Callback).setLoading(false)
                }
                return x32.a
            }
            5 -> {
                handleRow(value as Cursor)
                return x32.a
            }
            6 -> {
                handleRow(value as Cursor)
                return x32.a
            }
            7 -> {
                handleRow(value as Cursor)
                return x32.a
            }
            else -> {
                val entry = value as ZipEntry
                BundleUtils.writeEntry(primary as ZipInputStream, entryTarget(secondary as File, entry.name))
                return x32.a
            }
        }
    }

    private fun entryTarget(dir: File, name: String): File {
        val target = File(dir, name)
        // Both paths are compared in canonical form, so names with ".." or links that resolve
        // outside dir are rejected.
        val basePath = File(dir, "").canonicalPath
        val targetPath = target.canonicalPath
        // The trailing separator stops a sibling such as "out2" from matching the base "out". A
        // target equal to dir itself is allowed.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        if (targetPath != basePath && !targetPath.startsWith(prefix)) {
            throw IOException("Zip entry is outside of the target directory: $name")
        }
        return target
    }

}
