package unnamed

suspend fun TranslationViewModel.fetchResult(search: RangeSelection) {
    // A load failure is posted as an ErrorEvent rather than thrown.
    try {
        val result = liveResults
        result.post(DataEvent(repository.load(search)))
    } catch (exception: Exception) {
        liveResults.post(ErrorEvent(exception))
    }
}
