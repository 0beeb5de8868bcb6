package unnamed

import org.syretra.app.teloz.R

/**
     * Adds the reference and shows a toast when it could not be added.
     */
    internal suspend fun addReference(host: BookmarkHost, bookmarkId: Long, translation: RangeSelection) {
        // A failed add throws nothing here and is reported only as a toast event.
        val success = host.noteRepository.insertBookmark(bookmarkId, translation)
        if(!success){
            host.toastEvents.postValue(ToastEvent(host.application.getString(R.string.toast_note_reference_not_added)))
        }
    }
