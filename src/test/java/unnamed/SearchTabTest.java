/*
 * Runs the search tab of MainActivity against the bundled SV. openSearchTab starts the main
 * activity, switches the bottom navigation to search and keeps the fragment tagged page-1; every
 * test calls it before searching. Results and warnings arrive asynchronously, so each check first
 * waits for the adapter, a toast, a dialog or the view model's state. Dialogs live in the search
 * fragment's child fragment manager, and clickPositive presses one's positive button once it
 * appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.syretra.teloz.AppUi.startMain;
import static org.syretra.teloz.AppUi.waitUntil;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.syretra.app.teloz.R;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.MainActivity;
import org.syretra.teloz.translations.ui.BibleTranslationManagerActivity;

/**
 * Search: a word of the bundled SV lists its verses under their books, a result opens in the
 * pop-up whose "open" shows it in the read tab; an empty query, a book's name and a missing
 * translation give their warnings.
 */
@RunWith(AppTestRunner.class)
public class SearchTabTest {

    /**
     * Both fields are set by openSearchTab and stay null until it runs.
     */
    private MainActivity activity;
    private SearchFragment search;

    private void openSearchTab() {
        activity = startMain();
        ((BottomNavigationView) activity.findViewById(R.id.tabs)).setSelectedItemId(R.id.tab_search);
        ShadowLooper.idleMainLooper();
        search = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("page-1");
    }

    /**
     * Waits for the tagged dialog to attach before pressing its positive button, then idles the
     * looper so the button's action runs.
     */
    private void clickPositive(String tag) throws InterruptedException {
        waitUntil(() -> search.getChildFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) search.getChildFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aWordListsItsVersesByBookAndAResultOpensInTheReadTab() throws Exception {
        openSearchTab();
        search.search("licht", false);
        // Search runs in the background, and the adapter's groups appear once it finishes.
        waitUntil(() -> search.searchAdapter.getGroupCount() > 0);

        // Genesis 1:3-5 and John 1:4-5 (the Psalms have none).
        assertEquals(2, search.searchAdapter.getGroupCount());
        assertEquals(BibleBook.GENISIS, search.searchAdapter.getGroup(0).getHeader());
        assertEquals(BibleBook.JOHN, search.searchAdapter.getGroup(1).getHeader());
        // Group 0 must hold three hits.
        assertEquals(3, search.searchAdapter.getChildrenCount(0));
        // Child 1 of the John group is its second hit, verse 5.
        SearchHit hit = search.searchAdapter.getGroup(1).getChildren().get(1);
        assertEquals(new RangeSelection(Abbreviation.fromName("SV"), BibleBook.JOHN, 1, 5), hit.getLocation());

        // Group 1, child 1 is the same John 1:5 hit; clicking it opens the read preview in the
        // activity's fragment manager rather than the search fragment's.
        search.onChildClick(search.getBinding().searchResults, search.getBinding().searchResults, 1, 1, 1);
        ShadowLooper.idleMainLooper();
        ReadDialogFragment preview = (ReadDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog-read-preview");
        assertNotNull(preview);
        // The preview's open action switches to the read tab, whose text view then moves to John
        // in the background.
        preview.getBinding2().toolbar.getMenu().performIdentifierAction(R.id.menu_item_open, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.tab_read, ((BottomNavigationView) activity.findViewById(R.id.tabs)).getSelectedItemId());
        BibleReadFragment read = (BibleReadFragment) activity.getSupportFragmentManager().findFragmentByTag("page-0");
        waitUntil(() -> read.textView.getCurrentLocation() != null && read.textView.getCurrentLocation().type == BibleBook.JOHN);
    }

    @Test
    public void anEmptyQueryAndABookNameGiveTheirWarnings() throws Exception {
        openSearchTab();
        // A query of only spaces is rejected with the invalid-input toast.
        search.search("  ", false);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.error_search_invalid_input), ShadowToast.getTextOfLatestToast());

        // A book's name asks whether the book was meant; "search" searches the words anyway.
        search.search(BibleBook.GENISIS.getLocalizedName(activity) + " god", false);
        waitUntil(() -> search.getChildFragmentManager().findFragmentByTag("dialog-pick-chapter") != null);
        // The book-name dialog's negative button searches the words anyway.
        DialogFragment notice = (DialogFragment) search.getChildFragmentManager().findFragmentByTag("dialog-pick-chapter");
        ((AlertDialog) notice.requireDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> search.viewModel.searchStateLiveData.getValue().result != null);
        // That search completes with an empty list of items.
        assertTrue(search.viewModel.searchStateLiveData.getValue().result.items.isEmpty());
    }

    @Test
    public void aMissingTranslationOffersTheTranslationManager() throws Exception {
        openSearchTab();
        // With NBV selected, the search shows the not-found dialog, whose positive button starts
        // BibleTranslationManagerActivity.
        search.viewModel.getSelectedTranslation().setValue(Abbreviation.fromName("NBV"));
        search.search("God", false);

        clickPositive("dialog-translation-not-found");

        Intent manager = shadowOf(activity).getNextStartedActivity();
        assertEquals(BibleTranslationManagerActivity.class.getName(), manager.getComponent().getClassName());
    }
}
