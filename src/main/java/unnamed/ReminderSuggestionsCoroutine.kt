package unnamed

/**
 * Loads the reading suggestions into the dialog's list and shows the list instead of the
 * progress bar.
 */
class ReminderSuggestionsCoroutine(private val dialog: ReminderSuggestionsDialog) {

    suspend fun run() {
        dialog.adapter.items = dialog.getViewModel().loadSuggestions()
        dialog.binding.viewFlipper.displayedChild = 1
    }
}
