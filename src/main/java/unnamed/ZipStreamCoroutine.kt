/*
 * Streams note rows from the note service through a flow into a ZipEntryCollector built with mode
 * 1, zipOut and a fresh ZipState. Rows are produced only while collection runs.
 */
package unnamed

import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.flow

suspend fun ZipStreamCoroutine(
    exporter: BackupViewModel,
    zipOut: ZipOutputStream
) {
    val state = ZipState()
    val notesQuery = exporter.noteService
    val reader: suspend kotlinx.coroutines.flow.FlowCollector<CursorRow>.() -> Unit = { notesQuery.readNotes(this) }
    val flowNotes = flow(reader)
    val entryCollector = ZipEntryCollector(
        exporter,
        zipOut,
        state,
        1
    )
    flowNotes.collect(entryCollector)
}
