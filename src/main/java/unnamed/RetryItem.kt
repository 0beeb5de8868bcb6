package unnamed

/**
 * A list that could not be loaded: the [message], and a retry button when [showRetry].
 */
data class RetryItem(@JvmField val message: String, @JvmField val showRetry: Boolean)
