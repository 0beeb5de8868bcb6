package unnamed;

import org.syretra.library.usfm.parser.ParaTextParserBase.ParaTextException;

/**
 * Follows the loads of a BibleTextView. browsing is true when the load moved to another chapter
 * (CHAPTER_FORWARD or CHAPTER_BACKWARD).
 */
public interface LoadListener {

    void onLoadStarted(BibleLocationVerseRange location, BibleVerseRef requested);

    void onLoadError(BibleLocationVerseRange location, BibleVerseRef requested, ParaTextException error, boolean browsing);
}
