package org.syretra.teloz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;
import org.syretra.teloz.note.NoteActivity;

import unnamed.Abbreviation;
import unnamed.AppComponent;
import unnamed.CursorRow;
import unnamed.NoteDatabase;
import unnamed.NoteEditFragment;
import unnamed.NoteListFragment;
import unnamed.RangeSelection;
import unnamed.ReferenceListFragment;

/**
 * The notes tab and NoteActivity: a note is created with a title, text and a passage, listed,
 * edited, its passage removed, shared and deleted, with the database rows to match.
 */
@RunWith(AppTestRunner.class)
public class NotesTest {

    private static NoteDatabase database() {
        return ((AppComponent) ((App) RuntimeEnvironment.getApplication()).getComponent()).graph.noteDatabase.get();
    }

    /** Runs the main looper until done holds; storage runs on the IO dispatcher meanwhile. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static int noteCount() {
        return database().getAllNotes().size();
    }

    @Test
    public void noteIsCreatedListedEditedSharedAndDeleted() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        BottomNavigationView tabs = activity.findViewById(R.id.tabs);
        tabs.setSelectedItemId(R.id.tab_notes);
        ShadowLooper.idleMainLooper();
        NoteListFragment list = (NoteListFragment) activity.getSupportFragmentManager().findFragmentByTag("page-2");
        settle(() -> list.getListAdapter().getCount() == 1);
        // The default first note.
        assertEquals(1, list.getListAdapter().getCount());

        // The add button opens NoteActivity for a new note; left empty, nothing is stored.
        list.onClick(list.fab);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(NoteActivity.class, intent).setup().pause();
        ShadowLooper.idleMainLooper();
        assertEquals(1, noteCount());

        // A new note on a passage (as the verse details start it), typed in and saved on pause.
        intent.putExtra("org.syretra.app.teloz.location", new RangeSelection(Abbreviation.DEFAULT, 1, 1, 3));
        ActivityController<NoteActivity> created = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        NoteEditFragment edit = (NoteEditFragment) created.get().pagerAdapter.fragments.get(0);
        edit.titleEditText.setText("Light");
        edit.bodyEditText.setText("God said");
        created.pause();
        settle(() -> created.get().viewModel.noteLiveData.getValue().id != -1L);
        assertEquals(2, noteCount());
        long id = created.get().viewModel.noteLiveData.getValue().id;
        CursorRow stored = database().getNote(id);
        assertEquals("Light", stored.title);
        assertEquals("God said", stored.note);
        assertEquals(1, stored.references.size());

        // Shared as title, text and passage.
        created.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_noteshare));
        Intent chooser = Shadows.shadowOf(created.get()).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Light\n\nGod said\n\n"));

        // The list shows it; a tap opens it, where an edit is stored at once.
        main.pause().resume();
        settle(() -> list.getListAdapter().getCount() == 2);
        int position = list.getListAdapter().getItem(0).id == id ? 0 : 1;
        ListView listView = list.listView;
        list.onItemClick(listView, list.getListAdapter().getView(position, null, listView), position, 0);
        intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(id, intent.getLongExtra("databaseID", -1L));
        ActivityController<NoteActivity> opened = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        settle(() -> opened.get().viewModel.noteLiveData.getValue() != null);
        ShadowLooper.idleMainLooper();
        assertEquals("Light", opened.get().getSupportActionBar().getTitle().toString());
        NoteEditFragment edit2 = (NoteEditFragment) opened.get().pagerAdapter.fragments.get(0);
        assertEquals("God said", edit2.bodyEditText.getText().toString());
        edit2.bodyEditText.setText("God said, let there be light");
        settle(() -> "God said, let there be light".equals(database().getNote(id).note));
        assertEquals("God said, let there be light", database().getNote(id).note);

        // The passages page removes the passage through its action mode.
        ((ViewPager) opened.get().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        ReferenceListFragment references = (ReferenceListFragment) opened.get().pagerAdapter.fragments.get(1);
        ListView referenceList = references.requireView().findViewById(android.R.id.list);
        assertEquals(1, referenceList.getAdapter().getCount());
        references.onItemLongClick(referenceList, referenceList.getAdapter().getView(0, null, referenceList), 0, 0);
        references.onActionItemClicked(references.getActionMode(), new RoboMenuItem(R.id.menu_item_cab_bookmark_remove));
        settle(() -> database().getNote(id).references.isEmpty());
        assertEquals(0, database().getNote(id).references.size());
        opened.pause().stop();

        // The list removes the note through its action mode.
        main.pause().resume();
        settle(() -> list.getListAdapter().getCount() == 2);
        list.onItemLongClick(listView, list.getListAdapter().getView(position, null, listView), position, 0);
        list.onActionItemClicked(list.actionMode, new RoboMenuItem(R.id.menu_item_cab_bookmark_remove));
        settle(() -> database().getNote(id) == null && list.getListAdapter().getCount() == 1);
        assertNull(database().getNote(id));
        assertEquals(1, list.getListAdapter().getCount());
    }

    @Test
    public void aNoteThatCannotBeReadClosesWithAToast() throws Exception {
        Intent intent = NoteActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("databaseID", 4242L);
        ActivityController<NoteActivity> controller = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        settle(() -> controller.get().isFinishing());
        assertTrue(controller.get().isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.note_toast_not_loaded),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
