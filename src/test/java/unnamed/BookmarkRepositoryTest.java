/*
 * Tests BookmarkRepository against a NoteDatabase under a plain Application. The suspending insert
 * and delete are called through runBlocking, and rows are read back with a direct SQL query in id
 * order. The cases cover trimming of stored text, update in place when the same verse is saved
 * again, the change event that update emits, all-or-nothing deletion of several locations, and
 * deletion of every verse a VerseSpan covers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.syretra.teloz.models.Bookmark;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookmarkRepositoryTest {

    private final Abbreviation sv = Abbreviation.fromName("SV");
    private NoteDatabase db;
    private BookmarkRepository repository;

    @Before
    public void setUp() {
        db = new NoteDatabase(RuntimeEnvironment.getApplication());
        repository = new BookmarkRepository(db, new AnnotationRepository(db));
    }

    @After
    public void tearDown() {
        db.close();
    }

    private List<Bookmark> allBookmarks() {
        // Reads the rows straight from the table in insert order, bypassing the repository.
        return db.readBookmarks(db.getDatabase().rawQuery("SELECT * FROM bookmarks ORDER BY _id", null));
    }

    private long insert(Bookmark bookmark) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.insertBookmark(bookmark, false, c));
    }

    private boolean delete(RangeSelection... locations) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.deleteBookmarks(locations, false, c));
    }

    @Test
    public void storesAndReadsBackABookmark() throws Exception {
        long id = insert(new Bookmark(new RangeSelection(sv, 44, 3, 16), "  For God so loved the world ", 2));

        assertTrue(id > 0);
        // Leading and trailing spaces are trimmed before the text is stored.
        assertEquals(List.of(new Bookmark(new RangeSelection(sv, 44, 3, 16), "For God so loved the world", 2)), allBookmarks());
    }

    @Test
    public void savingTheSameVerseAgainUpdatesIt() throws Exception {
        long first = insert(new Bookmark(new RangeSelection(sv, 1, 1, 1), "In the beginning", 1));
        // Started undispatched on the unconfined dispatcher, so the collector is already waiting
        // for the first change before the second insert runs.
        Deferred<BookmarkEvent> event = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.UNDISPATCHED,
                (scope, c) -> FlowKt.first(repository.getChanges(), c));

        long second = insert(new Bookmark(new RangeSelection(sv, 1, 1, 1), "In the beginning", 4));

        // The same id means the existing row was updated, not a second one added.
        assertEquals(first, second);
        assertTrue(event.isCompleted() && event.getCompleted() instanceof BookmarkUpdated);
        assertEquals(4, allBookmarks().get(0).color);
        assertEquals(1, allBookmarks().size());
    }

    @Test
    public void deletingAMissingLocationRollsBackTheOthers() throws Exception {
        insert(new Bookmark(new RangeSelection(sv, 1, 1, 1), "a", 1));

        // Verse 1:2 has no bookmark, so the call returns false and the deletion of 1:1 is undone
        // as well.
        assertFalse(delete(new RangeSelection(sv, 1, 1, 1), new RangeSelection(sv, 1, 1, 2)));

        assertEquals(1, allBookmarks().size());
    }

    @Test
    public void deletingASpanRemovesEachVerseInIt() throws Exception {
        for (int verse = 3; verse <= 6; verse++)
            insert(new Bookmark(new RangeSelection(sv, 1, 2, verse), "v" + verse, 1));

        // The span covers chapter 2, verses 3 to 5 inclusive, so only verse 6 remains.
        assertTrue(delete(new VerseSpan(sv, BibleBook.GENISIS, 2, 3, 5)));

        List<Integer> left = new ArrayList<>();
        for (Bookmark b : allBookmarks()) left.add(b.range.end);
        assertEquals(List.of(6), left);
    }
}
