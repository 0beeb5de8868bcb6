package unnamed

/**
 * Handles one kind of item of TranslationListAdapter2.
 */
interface ItemAdapter
