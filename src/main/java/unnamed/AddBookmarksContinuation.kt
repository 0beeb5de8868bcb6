/*
 * Inserts the given bookmarks through the host's repository and posts a not-added toast event when
 * the insert reports failure.
 */
package unnamed

import org.syretra.app.teloz.R
import org.syretra.teloz.models.Bookmark

suspend fun BookmarkHost.addBookmarks(bookmarks: List<Bookmark>) {

    val success = repository.insertBookmarks(bookmarks.toTypedArray(), false)

    if(!success){
        toastEvents.postValue(ToastEvent(context.getString(R.string.toast_bookmark_not_added)))
    }
}
