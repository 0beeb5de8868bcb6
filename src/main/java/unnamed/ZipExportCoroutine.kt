package unnamed

import java.util.zip.ZipOutputStream

suspend fun ZipExportCoroutine(
    exporter: Exporter,
    zipOut: ZipOutputStream
) {
    val state = ZipState()
    val bookmarkQuery = exporter.bookmarkService
    val cursorBookmarks = BookmarkCursorCoroutine(bookmarkQuery.database, null)
    val flowBookmarks = BlockFlow(cursorBookmarks)
    // Passes 0 as the last argument, while the notes export passes 1; each export gets a fresh
    // ZipState.
    val entryCollector = ZipEntryCollector(
        exporter,
        zipOut,
        state,
        0
    )
    flowBookmarks.collect(entryCollector)
}
