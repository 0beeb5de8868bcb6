package unnamed;

/**
 * Marks the object that follows the scrolling of a BibleTextView2 (see ReaderScrollListener).
 */
public interface ScrollListener {
}
