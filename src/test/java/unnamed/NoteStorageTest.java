/*
 * Exercises NoteDatabase and BatchSource directly on a new database per test, closed in tearDown.
 * The tests check that upsertNote emits a NoteAddedEvent and round-trips title, text and
 * references; that a new database holds the default first note; that writes through BatchSource
 * raise notes.version by one each, while an UPDATE that sets version keeps its value; that
 * deleting a note removes its bible_references rows; and that a second reference to the same verse
 * in another translation is ignored. number() is the single-value query helper the checks share.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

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
import org.syretra.app.teloz.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoteStorageTest {

    private final Abbreviation sv = Abbreviation.fromName("SV");
    private NoteDatabase db;
    private BatchSource source;

    @Before
    public void setUp() {
        db = new NoteDatabase(RuntimeEnvironment.getApplication());
        source = new BatchSource(db, new AnnotationRepository(db));
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Runs a query with the id as its only argument and returns the first column of the first row;
     * COUNT(*) always yields a row, the version query only for an existing id.
     */
    private long number(String sql, long id) {
        try (Cursor cursor = db.getDatabase().rawQuery(sql, new String[]{"" + id})) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private long version(long noteId) {
        return number("SELECT version FROM notes WHERE _id=?", noteId);
    }

    private long referenceCount(long noteId) {
        return number("SELECT COUNT(*) FROM bible_references WHERE note_id=?", noteId);
    }

    private long save(CursorRow note) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> source.upsertNote(note, true, c));
    }

    private CursorRow newNote(RangeSelection... references) {
        CursorRow note = new CursorRow();
        note.title = "Light";
        note.note = "God said";
        note.references.addAll(List.of(references));
        return note;
    }

    @Test
    public void storesAndReadsBackANoteWithItsReferences() throws Exception {
        // async with UNDISPATCHED on the unconfined dispatcher starts collecting getChanges()
        // right away, before the save, so the event is not missed; getCompleted then reads it
        // without waiting and throws if nothing was emitted.
        Deferred<NoteEvent> event = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.UNDISPATCHED,
                (scope, c) -> FlowKt.first(source.getChanges(), c));

        long id = save(newNote(new RangeSelection(sv, 1, 1, 3)));

        assertEquals(new NoteAddedEvent(id), event.getCompleted());
        CursorRow stored = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> source.getNoteWithReferences(id, c));
        assertEquals("Light", stored.title);
        assertEquals("God said", stored.note);
        assertEquals(List.of(new RangeSelection(sv, 1, 1, 3)), stored.references);
    }

    @Test
    public void aNewDatabaseHoldsOnlyTheDefaultFirstNote() {
        Application app = RuntimeEnvironment.getApplication();
        List<CursorRow> notes = db.getAllNotes();

        assertEquals(1, notes.size());
        // The default note has id 1, which anUpdateThatSetsTheVersionKeepsIt updates by that id.
        assertEquals(1L, notes.get(0).id);
        assertEquals(app.getString(R.string.note_default_first_note_title), notes.get(0).title);
        assertEquals(app.getString(R.string.note_default_first_note_text), notes.get(0).note);
    }

    @Test
    public void eachWriteToANoteOrItsReferencesBumpsItsVersionOnce() throws Exception {
        // Versions trace as insert 1, title change 2, insertBookmark on the note 3, deleteNoteTags
        // of that range 4.
        long id = save(newNote());
        assertEquals(1L, version(id));

        CursorRow note = db.getNote(id);
        note.title = "Darkness";
        save(note);
        assertEquals(2L, version(id));

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> source.insertBookmark(id, new RangeSelection(sv, 1, 1, 4), c));
        assertEquals(3L, version(id));

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> source.deleteNoteTags(id, new RangeSelection[]{new RangeSelection(sv, 1, 1, 4)}, c));
        assertEquals(4L, version(id));
    }

    @Test
    public void anUpdateThatSetsTheVersionKeepsIt() {
        // The UPDATE sets version=7 itself, so it must read 7 afterwards rather than 8; the
        // bookmarks UPDATE leaves version alone and the row ends at 2.
        db.getDatabase().execSQL("UPDATE notes SET title='x', version=7 WHERE _id=1");
        db.getDatabase().execSQL("INSERT INTO bookmarks (translation, book, chapter, vers, color, text) VALUES (1, 1, 1, 1, 1, 'a')");
        db.getDatabase().execSQL("UPDATE bookmarks SET color=2");

        assertEquals(7L, version(1L));
        assertEquals(2L, number("SELECT version FROM bookmarks WHERE _id=?", 1L));
    }

    @Test
    public void deletingANoteDeletesItsReferences() throws Exception {
        long id = save(newNote(new RangeSelection(sv, 1, 1, 3), new RangeSelection(sv, 1, 1, 4)));

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> source.deleteNotes(List.of(id), c));

        assertEquals(0L, referenceCount(id));
    }

    @Test
    public void aSecondReferenceToTheSameVerseIsIgnoredWhateverItsTranslation() throws Exception {
        // Book, chapter and verse match the stored SV reference; only the translation differs.
        long id = save(newNote(new RangeSelection(sv, 1, 1, 3)));

        db.addReferences(id, new RangeSelection(Abbreviation.fromName("NBV"), 1, 1, 3));

        assertEquals(1L, referenceCount(id));
        // The reference kept is the first one, in SV.
        assertEquals(List.of(new RangeSelection(sv, 1, 1, 3)), db.getNote(id).references);
    }
}
