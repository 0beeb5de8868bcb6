package unnamed

/**
 * The reading page's ScrollListener: BibleTextView2 shows or hides the page's browse buttons
 * through its owner while the text scrolls.
 */
class ReaderScrollListener(val owner: BibleReadFragment) : ScrollListener
