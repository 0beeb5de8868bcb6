package unnamed;

public interface ResultCallback {
    void onResult(RangeSelection selection, boolean complete);

    /**
     * The passage picker could not load the books of this translation.
     */
    default void onTranslationNotFound(Abbreviation translation) {
    }
}
