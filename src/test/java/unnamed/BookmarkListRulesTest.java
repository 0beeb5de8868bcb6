/*
 * Tests the bookmark list the view model publishes, on a NoteDatabase under a plain Application,
 * so the app's own Application class is not used. Bookmarks go in through the repository. load
 * waits until the view model's value is a DataEvent and returns its list. The tests check that
 * next verses of one colour in one chapter merge into a VerseSpan, and that a chosen sort order
 * carries over to a view model created later.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.syretra.teloz.AppUi;
import org.syretra.teloz.models.Bookmark;

/** The list the bookmarks tab shows: next verses of one colour in one chapter merge; the sort order is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookmarkListRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Abbreviation sv = Abbreviation.fromName("SV");
    private NoteDatabase db;
    private BookmarkRepository repository;

    @Before
    public void setUp() {
        db = new NoteDatabase(app);
        repository = new BookmarkRepository(db, new AnnotationRepository(db));
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Adds one bookmark in the first book at the given chapter and verse, blocking until the
     * suspending insert returns.
     */
    private void add(int chapter, int verse, int color) throws InterruptedException {
        Bookmark bookmark = new Bookmark(new RangeSelection(sv, BibleBook.GENISIS, chapter, verse), "v", color);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.insertBookmark(bookmark, false, c));
    }

    private List<?> load(BookmarksViewModel viewModel) throws InterruptedException {
        // Loading runs asynchronously, so the wait lasts until the published value is a DataEvent.
        AppUi.waitUntil(() -> viewModel.getBookmarks().getValue() instanceof DataEvent);
        return (List<?>) ((DataEvent<?>) viewModel.getBookmarks().getValue()).data;
    }

    @Test
    public void nextVersesOfOneColourInOneChapterShowAsOneRange() throws Exception {
        add(1, 1, 1);
        add(1, 2, 1);
        add(1, 3, 2);
        add(1, 5, 2);
        add(2, 1, 2);

        List<?> shown = load(new BookmarksViewModel(app, repository));

        // Five bookmarks give four rows. 1:1 and 1:2 share colour 1 and merge. 1:3 and 1:5 share
        // colour 2 but are not next to each other. 2:1 is in another chapter.
        assertEquals(4, shown.size());
        assertEquals(new VerseSpan(sv, BibleBook.GENISIS, 1, 1, 2), ((Bookmark) shown.get(0)).range);
        assertEquals(new RangeSelection(sv, BibleBook.GENISIS, 1, 3), ((Bookmark) shown.get(1)).range);
        assertEquals(new RangeSelection(sv, BibleBook.GENISIS, 1, 5), ((Bookmark) shown.get(2)).range);
        assertEquals(new RangeSelection(sv, BibleBook.GENISIS, 2, 1), ((Bookmark) shown.get(3)).range);
    }

    @Test
    public void theChosenSortOrderIsKeptForTheNextList() throws Exception {
        add(2, 1, 1);
        add(1, 1, 2);
        // The order set on this view model is stored, so a view model created afterwards starts
        // with it.
        new BookmarksViewModel(app, repository).setSortOrder(2);

        BookmarksViewModel next = new BookmarksViewModel(app, repository);

        assertEquals(2, next.sortOrder);
        // start holds the chapter, so under order 2 the chapter 2 bookmark, which has the lower
        // colour, is listed first.
        assertEquals(2, ((Bookmark) load(next).get(0)).range.start);
    }
}
