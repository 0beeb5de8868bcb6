/*
 * Runs one chapter load as an AsyncTask: onPreExecute tells the view's listener on the main
 * thread, doInBackground builds a parser, turns a forward or backward request into the
 * neighbouring chapter through neighbour, parses it and saves it to the view's note database when
 * there is one, and onPostExecute hands the result to the view on the main thread. The error field
 * is the only state shared between the phases: doInBackground sets it and returns null, and
 * onPostExecute reads it only when the result is null.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.List;

import org.syretra.jongbloed.library.view.BibleTextView;
import org.syretra.library.usfm.parser.ParaTextParserBase.ParaTextException;
import org.syretra.library.usfm.parser.file.BibleFileResolver;

/**
 * Parses the chapter a LoadRequest asks for off the main thread, reads the bookmark and note state
 * of its verses and hands the text to the BibleTextView, or the error to its LoadListener.
 */
public final class BibleTextLoadTask extends AsyncTask<Void, Void, BatchQueue> {

    public final BibleTextView view;
    public final BibleFileResolver bibleFileResolver;
    public final LoadRequest request;
    public ParaTextException error;

    public BibleTextLoadTask(BibleTextView view, BibleFileResolver bibleFileResolver, LoadRequest request) {
        this.view = view;
        this.bibleFileResolver = bibleFileResolver;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        // The listener is optional, and it is told the location and direction as requested, not
        // the neighbouring chapter that doInBackground may resolve later.
        if (view.loadListener != null) {
            view.loadListener.onLoadStarted(request.location, request.requested);
        }
    }

    @Override
    protected BatchQueue doInBackground(Void... voids) {
        try {
            ParaTextParser parser = new ParaTextParser(bibleFileResolver, request.location.item);
            BibleLocationVerseRange location = request.location;
            // A CHAPTER request parses the request's own location; for CHAPTER_BACKWARD the flag
            // passed is false, so neighbour steps back.
            if (request.requested != BibleVerseRef.CHAPTER) {
                location = neighbour(parser, location, request.requested == BibleVerseRef.CHAPTER_FORWARD);
            }
            BatchQueue result = parser.parseVerseRange(location, 0);
            if (view.noteDatabase != null) {
                TextPersistence.INSTANCE.save(view.noteDatabase, result, result.config);
            }
            return result;
        } catch (Exception e) {
            // The parser throws its checked exceptions without declaring them.
            error = e instanceof ParaTextException ? (ParaTextException) e : new ParaTextException("Failed to load text", e);
            // Null is the failure signal that onPostExecute checks, with error already set on the
            // line above.
            return null;
        }
    }

    /**
     * The chapter after or before the location, crossing into the next or previous book of the
     * translation. Throws at either end of the translation.
     */
    private static BibleLocationVerseRange neighbour(ParaTextParser parser, BibleLocationVerseRange location, boolean forward)
            throws ParaTextException {
        // The book's chapters in scan order; the loop finds the one numbered location.start, so
        // for chapters [1,2,3,4] and start 3, index is 2 and a forward step gives index 3, chapter
        // 4.
        List<Chapter> chapters = (List<Chapter>) parser.scanBook(location).items;
        int index = -1;
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).number == location.start) {
                index = i;
                break;
            }
        }
        int next = forward ? index + 1 : index - 1;
        // When the chapter is not in the list (index -1), or the step leaves the book, the code
        // goes on to the adjacent book of availableBooks.
        if (index != -1 && next >= 0 && next < chapters.size()) {
            return new BibleLocationVerseRange(location.item, location.type, chapters.get(next).number);
        }
        List<BibleBook> books = parser.translation.availableBooks;
        // A book missing from availableBooks gives indexOf -1, so forward lands on index 0 and
        // backward on -1, which throws below.
        int book = books.indexOf(location.type) + (forward ? 1 : -1);
        if (book < 0 || book >= books.size()) {
            throw new ParaTextException(forward ? "No chapter after " + location : "No chapter before " + location);
        }
        BibleBook nextBook = books.get(book);
        if (forward) {
            // Going forward enters the next book at chapter 1 without scanning it.
            return new BibleLocationVerseRange(location.item, nextBook, 1);
        }
        // Going backward has to scan the previous book to learn its last chapter number; an empty
        // list makes get throw, which doInBackground catches.
        List<Chapter> previous = (List<Chapter>) parser.scanBook(new RangeSelection(location.item, nextBook, 1, 1)).items;
        return new BibleLocationVerseRange(location.item, nextBook, previous.get(previous.size() - 1).number);
    }

    @Override
    protected void onPostExecute(BatchQueue result) {
        if (result == null) {
            // On failure the content view is shown only when the current text data is not
            // incomplete; the last listener argument is true for forward and backward requests.
            if (!view.getTextData().isIncomplete()) {
                view.showContentView();
            }
            if (view.loadListener != null) {
                view.loadListener.onLoadError(request.location, request.requested, error,
                        request.requested != BibleVerseRef.CHAPTER);
            }
            return;
        }
        // keepScrollPosition chooses setBibleText over setTextDataAndResetScroll.
        if (view.keepScrollPosition) {
            view.setBibleText(result);
        } else {
            view.setTextDataAndResetScroll(result);
        }
        view.showContentView();
        // -1 means no verse is waiting; the scroll happens after the content view is shown, and
        // the field is reset so it runs only once.
        if (view.pendingVerse != -1) {
            view.scrollToVerse(view.pendingVerse);
            view.pendingVerse = -1;
        }
    }
}
