/*
 * Reads every bookmark from the database in the order set by sortOrder, folds each bookmark whose
 * range continues the previous one of the same item and color into it, and posts the resulting
 * list as a DataEvent to the view model's bookmarks holder.
 */
package unnamed

import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import org.syretra.teloz.models.Bookmark

class LoadBookmarksCoroutine(
    private val sourceRepository: BookmarksViewModel
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val bookmarksData = sourceRepository.bookmarks
        val repository = sourceRepository.repository
        val order = sourceRepository.sortOrder
        // sortOrder 1 sorts by book, chapter and verse; 2 sorts by color first; any other value
        // throws.
        val ordering: List<Bookmark> = when (order - 1) {
            0 -> {
                val dbHelper = repository.dbHelper
                // Locking dbHelper keeps the query and the read of its cursor from interleaving
                // with other code that locks the same helper.
                synchronized(dbHelper) {
                    dbHelper.readBookmarks(
                        dbHelper.getDatabase()
                            .rawQuery("SELECT * FROM bookmarks ORDER BY book + 0, chapter + 0, vers + 0 ASC", null)
                    )
                }
            }

            1 -> {
                val dbHelper = repository.dbHelper
                synchronized(dbHelper) {
                    dbHelper.readBookmarks(
                        dbHelper.getDatabase()
                            .rawQuery(
                                "SELECT * FROM bookmarks ORDER BY color + 0, book + 0, chapter + 0, vers + 0 ASC",
                                null
                            )
                    )
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
        val bookmarks = ArrayList<Bookmark>()

        /*
         * Merge adjacent verse ranges of the same color that are located
         * in the same chapter.
         */
        val map = HashMap<Any?, Bookmark>()
        for (bk in ordering) {
            val lastRange = map[bk.range.item]
            if (lastRange == null) {
                map[bk.range.item] = bk
                bookmarks.add(bk)
                continue
            }
            // Merges only a direct continuation: same start, same color, and an end exactly one
            // past the kept range's maxEnd, such as maxEnd 5 followed by end 6.
            if (bk.range.sameStartAs(lastRange.range) && lastRange.range.toBase().maxEnd + 1 == bk.range.end && bk.color == lastRange.color) {
                val rangeCopy = lastRange.range.toBase()
                val bkRange = bk.range
                require(rangeCopy.item == bkRange.item) { "Cannot expand verse range with different BibleTranslation!" }
                require(rangeCopy.type == bkRange.type) { "Cannot expand verse range with different Biblebook!" }
                require(bkRange.start == rangeCopy.start) { "Cannot expand verse range with different chapter!" }
                val verse = bkRange.end
                // With maxEnd 5 and verse 6, the second branch runs and raises maxEnd to the
                // clamped 6, though never below end.
                if (verse < rangeCopy.end) {
                    rangeCopy.setEnd(verse)
                } else if (verse > rangeCopy.maxEnd) {
                    rangeCopy.maxEnd = RangeSelection.clamp(verse)
                    if (rangeCopy.maxEnd < rangeCopy.end) {
                        rangeCopy.maxEnd = rangeCopy.end
                    }
                }
                // The kept bookmark is already in the list, so replacing its range updates the
                // listed entry and the merged one is not added.
                lastRange.range = rangeCopy
                continue
            } else {
                map[bk.range.item] = bk
                bookmarks.add(bk)
            }
        }
        bookmarksData.postValue(DataEvent(bookmarks))
        return Unit
    }
}
