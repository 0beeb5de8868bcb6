package unnamed;

/**
 * A tap on the download button of a downloadable translation.
 */
public interface TranslationClickListener {
    void onTranslationClick(TranslationItem item);
}
