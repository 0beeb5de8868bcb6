package unnamed

/**
 * The item adapter of the widget configuration's translation rows (BibleTranslationMetadata).
 */
class ItemComparator : ItemAdapter
