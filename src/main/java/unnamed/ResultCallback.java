package unnamed;

public interface ResultCallback {
    void onResult(RangeSelection selection, boolean complete);

    /**
     * The passage picker or the read tab found this translation not installed.
     */
    void onTranslationNotFound(Abbreviation translation);
}
