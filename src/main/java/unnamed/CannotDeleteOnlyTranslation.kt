package unnamed

/**
 * The last translation can't be deleted: the app needs one to show.
 */
object CannotDeleteOnlyTranslation
