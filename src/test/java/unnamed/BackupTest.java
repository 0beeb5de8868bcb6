/*
 * Robolectric tests of backup export and import through the main settings screen, plus a direct
 * round trip through the note JSON codec. runThroughPreference clicks the preference and confirms
 * the import warning when there is one. It then answers the document picker with a content URI the
 * shadow content resolver has a stream for, and reads success or failure from the toast. The
 * export test fills the app's own NoteDatabase and exports into memory. It then empties both
 * tables, imports the same bytes and compares titles, bookmarks, references and dates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.PreferenceFragmentCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.syretra.teloz.AppUi;
import org.syretra.app.teloz.R;
import org.syretra.jongbloed.library.prefs.MainPreferencesFragment;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.models.Bookmark;
import org.syretra.teloz.preferences.PreferenceActivity;

/**
 * Backup: the export preference writes a zip of the bookmarks and notes to the chosen document,
 * and the import preference reads such a zip back into the database.
 */
@RunWith(AppTestRunner.class)
public class BackupTest {

    private static final Abbreviation SV = Abbreviation.fromName("SV");
    /**
     * The app's own instance, so rows written here are the ones the export reads and the import
     * restores.
     */
    private final NoteDatabase db = ((AppComponent) ((ComponentProvider) RuntimeEnvironment.getApplication()).getComponent()).graph.noteDatabase.get();

    /** Taps the preference and answers the document picker it opens with the given document. */
    private static void runThroughPreference(String key, Uri document, int expectedToast) throws InterruptedException {
        // Each call builds a new settings activity.
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MainPreferencesFragment fragment = (MainPreferencesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        fragment.onPreferenceClick(fragment.findPreference(key));
        ShadowLooper.idleMainLooper();
        if (key.equals("pref_import")) {
            // The warning's continue button opens the picker.
            BaseDialogFragment warning = (BaseDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("dialog-import");
            // Calls the fragment's dialog callback with the positive button, as the warning's
            // continue button would.
            fragment.onDialogResult(warning, android.content.DialogInterface.BUTTON_POSITIVE, null);
        }
        // The picker request is taken from the shadow and answered with RESULT_OK, with the
        // document as the result's data.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(document));
        // The work ends with a toast that may come later, so older toasts are cleared first. Only
        // a toast shown after the result counts.
        ShadowToast.reset();
        AppUi.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(expectedToast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sorted so the comparison does not depend on the order of the rows.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Object note : db.getAllNotes()) {
            titles.add(((CursorRow) note).title);
        }
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void exportedNotesAndBookmarksComeBackOnImport() throws Exception {
        // The arguments are note text, title, creation time and edit time in milliseconds, as the
        // round-trip test below confirms.
        CursorRow note = new CursorRow("God said", "Light", 1000L, 2000L);
        note.references.add(new RangeSelection(SV, 1, 1, 3));
        db.insertNote(note);
        db.insertNote(new CursorRow("Blessed", "Psalm", 3000L, 4000L));
        db.saveBookmark(new Bookmark(new RangeSelection(SV, 1, 1, 1), "In the beginning", 1), false);
        db.saveBookmark(new Bookmark(new RangeSelection(SV, 19, 1, 1), "Blessed is the man", 2), false);
        // Taken before the export. The export writes three note entries for the two notes inserted
        // here, so this list also holds a note the database already had.
        List<String> titles = titles();

        Uri document = Uri.parse("content://documents/backup.zip");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The export writes into this in-memory stream, which stands in for the chosen document.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(document, written);
        runThroughPreference("pref_export", document, R.string.export_succeeded);

        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(written.toByteArray()))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.add(entry.getName());
            }
        }
        // One entry per bookmark and per note, numbered from 0 within each folder, in this order.
        assertEquals(List.of("bookmarks/0.json", "bookmarks/1.json", "notes/0.json", "notes/1.json", "notes/2.json"), entries);

        // Both tables are emptied with plain SQL, so everything the import produces comes from the
        // zip.
        db.getDatabase().execSQL("DELETE FROM notes");
        db.getDatabase().execSQL("DELETE FROM bookmarks");
        // The exported bytes are registered as the input for the same URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(document, new ByteArrayInputStream(written.toByteArray()));
        runThroughPreference("pref_import", document, R.string.import_succeeded);

        assertEquals(titles, titles());
        // Ordered by book so the two bookmarks compare in a fixed order, book 1 before book 19.
        List<Bookmark> bookmarks = db.readBookmarks(db.getDatabase().rawQuery("SELECT * FROM bookmarks ORDER BY book", null));
        assertEquals(List.of(new Bookmark(new RangeSelection(SV, 1, 1, 1), "In the beginning", 1),
                new Bookmark(new RangeSelection(SV, 19, 1, 1), "Blessed is the man", 2)), bookmarks);
        for (Object row : db.getAllNotes()) {
            CursorRow restored = (CursorRow) row;
            if (restored.title.equals("Light")) {
                // getNote reloads the note by id together with its references, so the check does
                // not depend on what getAllNotes fills in.
                assertEquals(List.of(new RangeSelection(SV, 1, 1, 3)), db.getNote(restored.id).references);
                assertEquals(1000L, restored.creationDate.getTime());
            }
        }
    }

    @Test
    public void aFileThatIsNoBackupFailsTheImport() throws Exception {
        Uri document = Uri.parse("content://documents/other.txt");
        // A notes entry without the note's fields fails the whole import.
        ByteArrayOutputStream bad = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bad)) {
            zip.putNextEntry(new ZipEntry("notes/0.json"));
            // The entry has only a title, and the missing fields make parsing fail.
            zip.write("{\"title\":\"x\"}".getBytes());
        }
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(document, new ByteArrayInputStream(bad.toByteArray()));
        runThroughPreference("pref_import", document, R.string.import_failed);
    }

    @Test
    public void noteJsonRoundTripKeepsDatesAndReferences() throws Exception {
        CrashlyticsSettingsHelper codec = new CrashlyticsSettingsHelper(11);
        CursorRow note = new CursorRow("text", "title", 1000L, 2000L);
        note.references.add(new RangeSelection(SV, 44, 3, 16));

        JSONObject json = codec.noteToJson(note);
        // Parsing from the JSON text rather than the object checks that the values survive being
        // serialised.
        CursorRow back = codec.parseNote(new JSONObject(json.toString()));

        assertEquals("title", back.title);
        assertEquals("text", back.note);
        assertEquals(1000L, back.creationDate.getTime());
        assertEquals(2000L, back.editDate.getTime());
        assertEquals(List.of(new RangeSelection(SV, 44, 3, 16)), back.references);
    }
}
