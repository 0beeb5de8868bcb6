/*
 * Puts an earlier app's package into Robolectric's package manager and registers LegacyAppProvider
 * under its provider authority with one bookmark and one note, then starts MainActivity. The test
 * waits for the migration dialog's view model to list that package, presses the positive button,
 * waits for the migration result and checks the note database for the migrated rows. A second
 * MainActivity start must not show the dialog again. Each wait polls a LiveData value until it
 * holds a DataEvent, idling the main looper between tries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.MainActivity;
import org.syretra.teloz.models.Bookmark;
import org.syretra.teloz.stubs.LegacyAppProvider;

/**
 * Migration: with an earlier app installed, the first start offers to migrate, and migrating
 * brings its bookmarks and notes into this app.
 */
@RunWith(AppTestRunner.class)
public class MigrationTest {

    private static final Abbreviation SV = Abbreviation.fromName("SV");
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppGraph graph = ((AppComponent) ((ComponentProvider) context).getComponent()).graph;

    @Test
    public void firstStartOffersTheMigrationOnceAndMigratingBringsTheDataOver() throws Exception {
        // The installed package has an ApplicationInfo with the same package name and no label.
        PackageInfo legacy = new PackageInfo();
        legacy.packageName = "org.syretra.app.ugb.sv";
        legacy.applicationInfo = new ApplicationInfo();
        legacy.applicationInfo.packageName = legacy.packageName;
        shadowOf(context.getPackageManager()).installPackage(legacy);
        // The provider's authority is the package name followed by ".provider"; the bookmark's
        // text carries leading and trailing spaces.
        Robolectric.setupContentProvider(LegacyAppProvider.class, "org.syretra.app.ugb.sv.provider")
                .addBookmark(1, 1, 1, " In den beginne ", 2)
                .addNote(5, "Psalm", "Welgelukzalig", 1000L, 2000L, new int[]{19, 1, 1}, new int[]{19, 1, 2});

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MigrateDialogFragment migrate = (MigrateDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog-migration");
        assertNotNull(migrate);
        // The dialog lists the earlier app (labelled by its package name, as it has no label).
        for (int i = 0; i < 50 && !(migrate.getViewModel().itemsState.getValue() instanceof DataEvent); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals(List.of("org.syretra.app.ugb.sv"), ((DataEvent<?>) migrate.getViewModel().itemsState.getValue()).data);
        ((AlertDialog) migrate.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button starts the migration; this loop waits the same way for its
        // result.
        for (int i = 0; i < 50 && !(migrate.getViewModel().migrationState.getValue() instanceof DataEvent); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals(1, ((DataEvent<?>) migrate.getViewModel().migrationState.getValue()).data);

        NoteDatabase db = graph.noteDatabase.get();
        // The migrated bookmark's text is expected trimmed to "In den beginne", with colour 2
        // kept.
        assertEquals(List.of(new Bookmark(new RangeSelection(SV, 1, 1, 1), "In den beginne", 2)),
                db.readBookmarks(db.getDatabase().rawQuery("SELECT * FROM bookmarks", null)));
        CursorRow note = null;
        // Finds the migrated note by its title and reloads it in full with getNote to read its
        // text and references.
        for (Object row : db.getAllNotes()) {
            if (((CursorRow) row).title.equals("Psalm")) {
                note = db.getNote(((CursorRow) row).id);
            }
        }
        assertEquals("Welgelukzalig", note.note);
        // The two int arrays come back as SV references, in the order they were given to the
        // provider.
        assertEquals(List.of(new RangeSelection(SV, 19, 1, 1), new RangeSelection(SV, 19, 1, 2)), note.references);

        // The notice shows once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The second start runs after the migration has been offered, so no dialog with that tag
        // may be added.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialog-migration"));
    }
}
