/*
 * Imports bookmarks and notes from a zip archive opened by URI. Each entry is parsed from UTF-8
 * JSON into an object and queued on an unbounded channel. The whole queue is then passed to
 * ReplaceAllAnnotationsAction for the annotation repository.
 */
package unnamed

import android.content.Context
import android.net.Uri
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

class ImportHolder internal constructor(val annotationRepository: AnnotationRepository) {
    private val noteMapper = CrashlyticsSettingsHelper(11)
    private val bookmarkMapper = ImportExportCompanion()

    internal suspend fun importZip(stream: InputStream, queue: Channel<Any>): Boolean {
        try {
            ZipInputStream(stream).use { zipInputStream ->
                var entry = zipInputStream.nextEntry

                while (entry != null) {
                    val filePath = entry.name
                    // A path containing both words, such as notes/bookmarks.json, goes to the
                    // bookmark parser because that test comes first; entries matching neither are
                    // skipped.
                    val obj = if (filePath.contains("bookmarks")) {
                        val str = String(zipInputStream.readBytes(), Charsets.UTF_8)
                        // A JSONException from a malformed entry is not an IOException, so it
                        // leaves this method instead of producing false.
                        val json = JSONObject(str)
                        val bookmark = bookmarkMapper.parseBookmark(json)
                        bookmark
                    } else if (filePath.contains("notes")) {
                        val str = String(zipInputStream.readBytes(), Charsets.UTF_8)
                        val json = JSONObject(str)
                        val note = noteMapper.parseNote(json)
                        note
                    } else null
                    // On an unlimited channel send never suspends, so the whole archive is
                    // buffered before anything is stored.
                    obj?.let { queue.send(it) }
                    zipInputStream.closeEntry()
                    entry = zipInputStream.nextEntry
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        return true
    }

    suspend fun importFromUri(context: Context, uri: Uri): Boolean {
        return try {
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val queue = Channel<Any>(Channel.UNLIMITED)
                // The zip is read first, then the items are stored: storing never waits for the
                // queue, so its database transaction stays on one thread.
                return@use coroutineScope {
                    val imported = importZip(inputStream, queue)
                    // Closing lets a reader of the channel stop once the queued items are drained;
                    // items parsed before a failed read are still stored even when imported is
                    // false.
                    queue.close()
                    ReplaceAllAnnotationsAction(annotationRepository, queue)()
                    imported
                }
            } ?: false
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            false
        }
    }
}
