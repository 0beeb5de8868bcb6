/*
 * Writes each item of an export flow into an open zip as its own JSON entry. The kind picks the
 * exporter's bookmark codec or note codec, and the shared ZipState numbers the entries.
 */
package unnamed

import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.FlowCollector
import org.syretra.teloz.models.Bookmark

/**
 * Writes each collected item as one JSON entry of the backup: kind 0 bookmarks
 * ("bookmarks/<n>.json"), kind 1 notes ("notes/<n>.json").
 */
class ZipEntryCollector(
    private val exporter: BackupViewModel,
    private val zipOut: ZipOutputStream,
    private val state: ZipState,
    private val kind: Int
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Any kind other than 0 is treated as a note; a value of the wrong type fails its cast
        // with ClassCastException.
        val json = if (kind == 0) {
            exporter.bookmarkCodec.toJson(value as Bookmark)
        } else {
            exporter.noteCodec.noteToJson(value as CursorRow)
        }
        // The name uses the count before it is bumped, so the first entry is 0.json. If two
        // collectors share one ZipState, numbering runs on across both folders: bookmarks/0 and
        // bookmarks/1, then notes/2.json.
        zipOut.putNextEntry(ZipEntry((if (kind == 0) "bookmarks/" else "notes/") + state.count + ".json"))
        zipOut.write(json.toString().toByteArray(Charsets.UTF_8))
        zipOut.closeEntry()
        state.count++
    }
}
