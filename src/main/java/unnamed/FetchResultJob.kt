/*
 * Posts the selection's bookmarks to liveResults, or an ErrorEvent if fetching throws.
 */
package unnamed

suspend fun TranslationViewModel.fetchResult(search: RangeSelection) {
    try {
        val result = liveResults
        result.postValue(DataEvent(repository.getBookmarks(search)))
    } catch (exception: Exception) {
        liveResults.postValue(ErrorEvent(exception))
    }
}
