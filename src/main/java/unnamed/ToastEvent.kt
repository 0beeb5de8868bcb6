package unnamed

/**
 * A value that is to be acted on once, such as a toast, although the LiveData holding it hands it
 * to every new observer.
 */
open class ToastEvent<out T>(@JvmField val message: T) {
    private var handled = false

    /**
     * Runs [block] with the value the first time only.
     */
    fun handle(block: (T) -> Unit) {
        if (!handled) {
            handled = true
            block(message)
        }
    }
}
