package unnamed

/**
 * A page that may handle the back button itself; false leaves it to the activity.
 */
interface BackPressHandler {
    fun onBackPressed(): Boolean
}
