/*
 * Drives BibleTranslationManagerActivity against a local TranslationsServer. setUp writes a server
 * folder holding one extra translation, WEB, built from a metadata file and a copy of KJV's
 * book_44. It starts the server and stores its address in the default preferences before any
 * activity is built. The helpers find a translation's adapter index by abbreviation, lay out the
 * list so view holders exist, and delete a row through its confirmation dialog. The tests then
 * download, delete and pick translations, and try to delete the last one, waiting for the list to
 * change after each action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.syretra.teloz.AppUi.graph;
import static org.syretra.teloz.AppUi.waitUntil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.syretra.app.teloz.R;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.stubs.TranslationsServer;
import org.syretra.teloz.translations.ui.BibleTranslationManagerActivity;

/**
 * The translation manager against the stand-in server, which offers WEB besides the bundled ones:
 * it lists SV and KJV as installed and WEB to download; a download imports WEB into
 * filesDir/translations/WEB; a tap returns a translation; a delete after confirmation removes WEB,
 * and the last translation can't be deleted.
 */
@RunWith(AppTestRunner.class)
public class TranslationManagerTest {

    private TranslationsServer server;
    private ActivityController<BibleTranslationManagerActivity> controller;
    private ChapterPickerFragment manager;

    @Before
    public void setUp() throws Exception {
        // A fresh temporary folder per test means each server starts with the same single extra
        // translation.
        File folder = Files.createTempDirectory("translations").toFile();
        File web = new File(folder, "web");
        web.mkdirs();
        // availableBooks lists only 44, which matches the single book file copied next to it.
        Files.writeString(new File(web, "metadata.json").toPath(), "{\"version\":1,\"abbreviation\":\"WEB\",\"name\":\"World English Bible\","
                + "\"language\":\"en\",\"timestamp\":1,\"availableBooks\":[44]}");
        // The relative path is resolved against the working directory of the test run.
        Files.copy(new File("../src/main/assets/usfm/kjv/book_44").toPath(), new File(web, "book_44").toPath());
        // start(0) lets the server choose its port, and port() gives the one the stored address is
        // built from.
        server = new TranslationsServer(folder).start(0);
        // The address ServerUrlDialogFragment would store; read when the graph builds the client.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("translations_base_url", "http://127.0.0.1:" + server.port()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(BibleTranslationManagerActivity.class).setup();
        manager = (ChapterPickerFragment) controller.get().getSupportFragmentManager().findFragmentByTag("translation-manager");
    }

    /**
     * The list must be measured and laid out before findViewHolderForAdapterPosition returns a
     * holder; the 4000-pixel height leaves room for the rows.
     */
    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = (RecyclerView) manager.requireView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Returns the adapter position of the metadata item with that abbreviation, skipping items of
     * other types, or -1 when none matches.
     */
    private int indexOf(String abbreviation) {
        for (int i = 0; i < manager.adapter.getItemCount(); i++) {
            Object item = manager.adapter.getItem(i);
            if (item instanceof BibleTranslationMetadata && ((BibleTranslationMetadata) item).abbreviation.name.equals(abbreviation)) return i;
        }
        return -1;
    }

    /**
     * The long click opens the confirmation dialog in the fragment's child manager, and its
     * positive button starts the removal that callers then wait for.
     */
    private void deleteAfterConfirmation(String abbreviation) throws InterruptedException {
        row(indexOf(abbreviation)).itemView.performLongClick();
        ShadowLooper.idleMainLooper();
        DialogFragment confirmation = (DialogFragment) manager.getChildFragmentManager().findFragmentByTag("dialog-remove-confirmation");
        ((AlertDialog) confirmation.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTranslationIsDownloadedPickedAndDeleted() throws Exception {
        open();
        // Three items, the last a TranslationItem: the two installed translations and the one
        // offered for download.
        waitUntil(() -> manager.adapter.getItemCount() == 3 && manager.adapter.getItem(2) instanceof TranslationItem);
        assertTrue(indexOf("SV") >= 0 && indexOf("KJV") >= 0);

        ((TranslationDownloadViewHolder) row(2)).binding.downloadButton.performClick();
        // Once WEB is imported it shows up as metadata, with the total still 3.
        waitUntil(() -> indexOf("WEB") >= 0);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "translations/WEB/book_44").isFile());
        assertEquals(3, manager.adapter.getItemCount());

        deleteAfterConfirmation("WEB");
        waitUntil(() -> indexOf("WEB") < 0);
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "translations/WEB").exists());

        // Tapping an installed row finishes the activity with RESULT_OK and the chosen
        // abbreviation under the translation extra.
        row(indexOf("KJV")).itemView.performClick();
        assertTrue(controller.get().isFinishing());
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(Abbreviation.fromName("KJV"), result.getParcelableExtra("translation"));
    }

    @Test
    public void theLastTranslationCannotBeDeleted() throws Exception {
        open();
        waitUntil(() -> indexOf("SV") >= 0 && indexOf("KJV") >= 0);

        deleteAfterConfirmation("SV");
        waitUntil(() -> indexOf("SV") < 0);
        // SV is the bundled default: it is hidden rather than deleted.
        assertTrue(graph().translationRepository.get().preferenceHelper.preferences.getBoolean("should_hide_default_translation", false));

        // With KJV the only one left, the delete is refused with a toast and the row stays.
        deleteAfterConfirmation("KJV");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.translation_manager_cannot_delete_only), ShadowToast.getTextOfLatestToast());
        assertTrue(indexOf("KJV") >= 0);
    }
}
