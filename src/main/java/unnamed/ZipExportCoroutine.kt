/*
 * Reads bookmarks from the database and wraps them in a flow. It collects that flow with a
 * ZipEntryCollector built with mode 0, zipOut and a fresh ZipState.
 */
package unnamed

import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.flow

suspend fun ZipExportCoroutine(
    exporter: BackupViewModel,
    zipOut: ZipOutputStream
) {
    val state = ZipState()
    val bookmarkQuery = exporter.bookmarkService
    val cursorBookmarks = readBookmarks(bookmarkQuery.dbHelper)
    val flowBookmarks = flow(cursorBookmarks)
    val entryCollector = ZipEntryCollector(
        exporter,
        zipOut,
        state,
        0
    )
    flowBookmarks.collect(entryCollector)
}
