package unnamed;

/**
 * Told each time a BibleTextView2 shows new text.
 */
public interface TextChangeListener {

    void onTextChanged();
}
