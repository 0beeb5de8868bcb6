package unnamed;

/**
 * Receives the taps on a BibleChapterView: the chapter label, the translation label and a long
 * press on either.
 */
public interface ChapterListener {

    void onTitleClick();

    void openTranslationPicker();

    void onInteraction();

    default void onPreviousChapter() {
    }

    default void onNextChapter() {
    }
}
