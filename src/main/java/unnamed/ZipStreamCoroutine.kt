package unnamed

import java.util.zip.ZipOutputStream

suspend fun ZipStreamCoroutine(
    exporter: Exporter,
    zipOut: ZipOutputStream
) {
    val state = ZipState()
    val notesQuery = exporter.noteService
    val reader = NotesReader(notesQuery.database, null)
    val flowNotes = BlockFlow(reader)
    // Same as the bookmark export, but it reads notes and passes 1 as the last argument.
    val entryCollector = ZipEntryCollector(
        exporter,
        zipOut,
        state,
        1
    )
    flowNotes.collect(entryCollector)
}
