/*
 * Drives the note feature end to end on Robolectric. A note is started from a verse dialog in
 * MainActivity and edited in a separately built NoteActivity. It is then found again through the
 * notes tab, reopened, shared and deleted. Both activities use the one note database reached
 * through graph(), so each step checks stored state with find or getNote rather than the views
 * alone. The lifecycle is driven by hand: main is paused while the editor runs, and the editor is
 * destroyed so that it stores the note. waitUntil covers the background work between each UI
 * action and the database.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.syretra.teloz.AppUi.graph;
import static org.syretra.teloz.AppUi.waitUntil;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.MainActivity;
import org.syretra.teloz.note.NoteActivity;

/**
 * Notes: "new note" on a verse opens NoteActivity with the verse as its reference; typing a title
 * and text and leaving stores it; the notes tab lists it next to the default first note; a tap
 * opens it for editing, its references tab opens the verse in the pop-up, share sends it, and the
 * list's contextual menu deletes it with its references.
 */
@RunWith(AppTestRunner.class)
public class NotesTest {

    /**
     * A one-verse selection of John 1:1 in SV; it is the reference handed to the new note and the
     * value its stored references must equal.
     */
    private final RangeSelection john = new RangeSelection(Abbreviation.fromName("SV"), BibleBook.JOHN, 1, 1);

    /**
     * Scans every stored note for an exact, case-sensitive title match and returns the first one,
     * or null when none has it; callers poll it through waitUntil because storing and deleting
     * finish after the triggering call returns.
     */
    private static CursorRow find(String title) {
        for (Object note : graph().noteDatabase.get().getAllNotes()) {
            if (title.equals(((CursorRow) note).title)) return (CursorRow) note;
        }
        return null;
    }

    @Test
    public void aNoteIsCreatedListedEditedSharedAndDeleted() throws Exception {
        // setup() takes the activity through create, start and resume; idling the main looper lets
        // the read tab's fragment, tagged page-0, attach before it is looked up.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        BibleReadFragment read = (BibleReadFragment) main.get().getSupportFragmentManager().findFragmentByTag("page-0");

        // The verse details dialog's "new note" action.
        VerseDetailsDialogFragment verse = new VerseDetailsDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("verse", new SearchResult(john, "1", "In den beginne was het Woord"));
        verse.setArguments(arguments);
        verse.show(read.getChildFragmentManager(), "dialog-verse");
        ShadowLooper.idleMainLooper();
        // Position 3 in the dialog's list is the new-note action; the intent it starts is taken
        // from the shadow's queue of started activities instead of being run.
        verse.onItemClick(null, null, 0, 3);
        ShadowLooper.idleMainLooper();
        Intent newNote = shadowOf(main.get()).getNextStartedActivity();

        // Main stays paused until the note is stored, as when the editor covers it, and is resumed
        // only before the notes tab is opened.
        main.pause();
        ActivityController<NoteActivity> editor = Robolectric.buildActivity(NoteActivity.class, newNote).setup();
        // Page 0 of the editor's pager is the edit fragment; page 1 is the reference list used
        // further down.
        NoteEditFragment edit = (NoteEditFragment) editor.get().pagerAdapter.fragments.get(0);
        edit.titleEditText.setText("Het Woord");
        edit.bodyEditText.setText("Was bij God");
        // Tearing the editor down stores the note, but the save completes in the background, hence
        // the wait on find before reading the row.
        editor.pause().stop().destroy();
        waitUntil(() -> find("Het Woord") != null);
        CursorRow stored = find("Het Woord");
        assertEquals("Was bij God", stored.note);
        // The verse from the dialog must be the note's only reference.
        assertEquals(List.of(john), graph().noteDatabase.get().getNote(stored.id).references);

        // Back in the notes tab: the new note and the default first one.
        main.resume();
        BottomNavigationView tabs = main.get().findViewById(R.id.tabs);
        tabs.setSelectedItemId(R.id.tab_notes);
        ShadowLooper.idleMainLooper();
        NoteListFragment notes = (NoteListFragment) main.get().getSupportFragmentManager().findFragmentByTag("page-2");
        // Two rows are expected, and row 0 must be the new note.
        waitUntil(() -> notes.getListAdapter().getCount() == 2);
        assertEquals("Het Woord", notes.getListAdapter().getItem(0).title);

        // The FAB opens an empty note.
        notes.fab.performClick();
        Intent fab = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), fab.getComponent().getClassName());
        // Without a databaseID extra the editor has no stored note to load.
        assertFalse(fab.hasExtra("databaseID"));

        // A tap opens the stored note: its text is edited, its reference opens the pop-up, it is shared.
        ListView list = notes.listView;
        list.performItemClick(notes.getListAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // -1 is returned only when the extra is absent, so this checks that the stored id came
        // through.
        assertEquals(stored.id, open.getLongExtra("databaseID", -1));
        editor = Robolectric.buildActivity(NoteActivity.class, open).setup();
        NoteActivity opened = editor.get();
        // The note loads asynchronously into the view model, so the body text is read only after
        // the live data holds this note's id.
        waitUntil(() -> opened.viewModel.noteLiveData.getValue() != null && opened.viewModel.noteLiveData.getValue().id == stored.id);
        edit = (NoteEditFragment) opened.pagerAdapter.fragments.get(0);
        assertEquals("Was bij God", edit.bodyEditText.getText().toString());
        edit.bodyEditText.getText().clear();
        // Appending one character at a time mimics typing, and the wait on getNote shows the
        // change is saved while the editor is still open.
        for (char letter : "Was God".toCharArray()) {
            edit.bodyEditText.append(String.valueOf(letter));
        }
        waitUntil(() -> "Was God".equals(graph().noteDatabase.get().getNote(stored.id).note));

        ((androidx.viewpager.widget.ViewPager) opened.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Idling after switching to page 1 lets the reference list fragment create its view.
        ShadowLooper.idleMainLooper();
        ReferenceListFragment references = (ReferenceListFragment) opened.pagerAdapter.fragments.get(1);
        ListView referenceList = references.requireView().findViewById(android.R.id.list);
        assertEquals(1, referenceList.getAdapter().getCount());
        // Tapping the single reference opens the read pop-up in the note activity's own fragment
        // manager, under the tag dialog-read.
        referenceList.performItemClick(referenceList.getAdapter().getView(0, null, referenceList), 0, 0);
        ShadowLooper.idleMainLooper();
        assertNotNull(opened.getSupportFragmentManager().findFragmentByTag("dialog-read"));

        opened.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_noteshare));
        // The started intent wraps the share intent in EXTRA_INTENT; its text starts with the
        // title, a blank line, the edited body and another blank line.
        Intent share = shadowOf(opened).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Het Woord\n\nWas God\n\n"));
        editor.pause().stop().destroy();

        // The list's contextual menu deletes it.
        notes.onItemLongClick(list, notes.getListAdapter().getView(0, null, list), 0, 0);
        // The long click starts the contextual action mode, whose remove item deletes the selected
        // note.
        notes.onActionItemClicked(notes.actionMode, new RoboMenuItem(R.id.menu_item_cab_bookmark_remove));
        waitUntil(() -> find("Het Woord") == null);
        // Only the default note is left, and the count over bible_references shows that the note's
        // reference row went with it.
        assertEquals(1, graph().noteDatabase.get().getAllNotes().size());
        assertEquals(0, (int) android.database.DatabaseUtils.longForQuery(graph().noteDatabase.get().getDatabase(),
                "SELECT COUNT(*) FROM bible_references", null));
    }

    @Test
    public void aNewNoteLeftEmptyIsNotStored() throws Exception {
        // createIntent passes no note id, so the editor opens a new, empty note.
        ActivityController<NoteActivity> editor = Robolectric.buildActivity(NoteActivity.class, NoteActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication())).setup();
        NoteEditFragment edit = (NoteEditFragment) editor.get().pagerAdapter.fragments.get(0);
        edit.titleEditText.setText("");
        editor.pause().stop().destroy();
        // There is no state change to poll for here, so the sleep and the idle give any background
        // save time to run; a stored note would raise the count above the single default note.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals(1, graph().noteDatabase.get().getAllNotes().size());
    }
}
