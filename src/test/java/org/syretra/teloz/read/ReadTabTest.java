/*
 * Drives the read tab from a real MainActivity start, using ReadScreen to wait on background
 * loads. Browsing tests press the forward and backward buttons and check the chapter title, the
 * current location and the saved place. Passage tests open the picker dialog by a click or long
 * click on the title and walk its stages: history, books, chapters. Text-setting tests drive the
 * settings dialog and check the stored preferences. Intent tests start MainActivity with
 * read-action extras, with a translation that is not installed, and with a referring package
 * installed or absent on the shadow package manager.
 */
package org.syretra.teloz.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;
import org.syretra.jongbloed.library.view.BibleTextView;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.MainActivity;
import org.syretra.teloz.scripturepicker.ChapterPickerView;
import org.syretra.teloz.translations.ui.BibleTranslationManagerActivity;

import unnamed.Abbreviation;
import unnamed.BibleBook;
import unnamed.BibleReadFragment;
import unnamed.PreferenceHelper;
import unnamed.RangeSelection;
import unnamed.ScripturePickerDialog;
import unnamed.TextSettingsDialog;

/**
 * The read tab from the app's start: read, browse, pick a passage, text settings, open
 * from another app.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReadTabTest {

    @Test
    public void readTabShowsTheChapterAndBrowsesToTheNextAndPrevious() {
        MainActivity activity = ReadScreen.start(null);
        BibleReadFragment page = ReadScreen.readPage(activity);
        BibleTextView text = page.getTextView();
        // The default start shows Genesis 1 in the bundled Dutch text.
        ReadScreen.waitForText(text, "In den beginne schiep God den hemel en de aarde.");
        assertEquals("Genesis 1", ((TextView) page.getChapterView().findViewById(R.id.chapter)).getText().toString());

        page.browseButtonsView.binding.forward.performClick();
        ReadScreen.waitForText(text, "Alzo zijn volbracht de hemel");
        // A location's start holds the chapter number, 2 after one step forward from Genesis 1.
        assertEquals(2, text.getCurrentLocation().start);
        assertEquals("Genesis 2", ((TextView) page.getChapterView().findViewById(R.id.chapter)).getText().toString());
        // The chapter read last is kept for the next start.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getString("current_location", "").contains("2"));

        page.browseButtonsView.binding.backward.performClick();
        ReadScreen.waitForText(text, "In den beginne schiep God");
        assertEquals(1, text.getCurrentLocation().start);
    }

    @Test
    public void theTitleIsShownWholeWhereItFitsWhileBrowsingToJohn3AndBack() {
        MainActivity activity = ReadScreen.start(null);
        BibleReadFragment page = ReadScreen.readPage(activity);
        BibleTextView text = page.getTextView();
        TextView title = page.getChapterView().findViewById(R.id.chapter);
        ReadScreen.waitForText(text, "In den beginne");

        // Genesis 1 to John 3 is seven steps forward, then seven back.
        for (int step = 0; step < 14; step++) {
            // Each step keeps the old location, waits for it to change, then waits for the title
            // to match the new one.
            RangeSelection before = text.getCurrentLocation();
            (step < 7 ? page.browseButtonsView.binding.forward : page.browseButtonsView.binding.backward).performClick();
            ReadScreen.waitFor("the next chapter", () -> !text.getCurrentLocation().equals(before));
            RangeSelection at = text.getCurrentLocation();
            // The expected title is the localized book name, a space and the chapter, for example
            // "Genesis 2" after the first step.
            String whole = at.type.getLocalizedName(activity) + " " + at.start;
            ReadScreen.waitFor("\"" + whole + "\" (shown: " + title.getText() + ")", () -> title.getText().toString().equals(whole));
        }
    }

    @Test
    public void browsingBackFromTheFirstChapterStaysAndSaysSo() {
        MainActivity activity = ReadScreen.start(null);
        BibleReadFragment page = ReadScreen.readPage(activity);
        BibleTextView text = page.getTextView();
        ReadScreen.waitForText(text, "In den beginne schiep God");

        // Backward from chapter 1 has nowhere to go.
        page.browseButtonsView.binding.backward.performClick();
        String message = activity.getString(R.string.read_no_previous_chapter);
        // The snackbar is found by searching the window's view tree for its message text.
        ReadScreen.waitFor("the snackbar", () -> ReadScreen.shows(activity.getWindow().getDecorView(), message));
        // The location and the shown text stay on Genesis 1.
        assertEquals(BibleBook.GENISIS, text.getCurrentLocation().type);
        assertEquals(1, text.getCurrentLocation().start);
        assertTrue(ReadScreen.text(text).getText().toString().contains("In den beginne schiep God"));
    }

    @Test
    public void theFullscreenItemHidesTheSystemBarsAndBackLeavesFullscreenFirst() {
        MainActivity activity = ReadScreen.start(null);
        ReadScreen.waitForText(ReadScreen.readPage(activity).getTextView(), "In den beginne");

        // clickMenuItem returns true only when the menu item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_fullscreen));
        ShadowLooper.idleMainLooper();
        assertTrue(BibleReadFragment.isFullscreen(activity.getWindow()));

        // The first back press leaves fullscreen rather than closing the activity.
        activity.onBackPressed();
        assertFalse(BibleReadFragment.isFullscreen(activity.getWindow()));
    }

    @Test
    public void pickingAPassageFromTheTitleLoadsIt() {
        MainActivity activity = ReadScreen.start(null);
        BibleReadFragment page = ReadScreen.readPage(activity);
        ReadScreen.waitForText(page.getTextView(), "In den beginne");

        ((TextView) page.getChapterView().findViewById(R.id.chapter)).performClick();
        ShadowLooper.idleMainLooper();
        ScripturePickerDialog picker = (ScripturePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog-bibleselect");
        assertNotNull(picker);
        Dialog dialog = picker.requireDialog();
        ListView books = dialog.findViewById(R.id.listview);
        // Stage 2 is the book list, reached when the picker opens from a click on the title.
        ReadScreen.waitFor("the books", () -> books.getAdapter().getCount() > 0 && picker.getStage() == 2);
        int john = -1;
        for (int i = 0; i < books.getAdapter().getCount(); i++) {
            // Book enum values are compared by identity; the last match wins.
            if (books.getAdapter().getItem(i) == BibleBook.JOHN) {
                john = i;
            }
        }
        // Position and id are both the John row's index.
        books.performItemClick(books, john, john);
        ShadowLooper.idleMainLooper();
        // Picking a book moves the picker to stage 3, the chapters.
        assertEquals(3, picker.getStage());
        ChapterPickerView chapters = dialog.findViewById(R.id.chapter_picker);
        // The view holder exists only once the chapter grid has laid out position 2, so both
        // conditions are awaited.
        ReadScreen.waitFor("the chapters", () -> chapters.items.size() == 3 && chapters.findViewHolderForAdapterPosition(2) != null);
        RecyclerView.ViewHolder third = chapters.findViewHolderForAdapterPosition(2);
        // Adapter position 2 is the third chapter, so this opens John 3.
        third.itemView.performClick();

        ReadScreen.waitForText(page.getTextView(), "Nicodemus");
        assertEquals(BibleBook.JOHN, page.getTextView().getCurrentLocation().type);
        assertEquals(3, page.getTextView().getCurrentLocation().start);
        // A pick dismisses the picker.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog-bibleselect"));
        // The choice heads the picker's history.
        assertEquals(BibleBook.JOHN, new PreferenceHelper(activity).getHistory().get(0).type);
    }

    @Test
    public void theAlphabeticOrderListsTheBooksByTheirShownNames() {
        MainActivity activity = ReadScreen.start(null);
        BibleReadFragment page = ReadScreen.readPage(activity);
        ReadScreen.waitForText(page.getTextView(), "In den beginne");
        page.getChapterView().findViewById(R.id.chapter).performClick();
        ShadowLooper.idleMainLooper();
        ScripturePickerDialog picker = (ScripturePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog-bibleselect");
        ListView books = picker.requireDialog().findViewById(R.id.listview);
        ReadScreen.waitFor("the books", () -> books.getAdapter().getCount() > 0);

        MaterialToolbar toolbar = picker.requireDialog().findViewById(R.id.toolbar);
        // Triggers the sort menu item directly on the toolbar menu; true means it was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_books_sort, 0));
        // Genesis, Johannes, Psalmen (Genesis, John, Psalms), without group headers.
        List<Object> sorted = Arrays.asList(BibleBook.GENISIS, BibleBook.JOHN, BibleBook.PSALMS);
        // The expected list holds only books, so any group header left in the adapter fails the
        // comparison.
        ReadScreen.waitFor("the sorted books (shown: " + items(books) + ")", () -> sorted.equals(items(books)));
    }

    /**
     * Copies the adapter's items in order, so they can be compared as a list and printed in
     * failure messages.
     */
    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void aLongPressOnTheTitleOffersTheHistory() {
        MainActivity activity = ReadScreen.start(null);
        // Saves Psalms 2 as the only history entry before the picker is opened.
        new PreferenceHelper(activity).saveSelection(new RangeSelection(Abbreviation.DEFAULT, BibleBook.PSALMS, 2, 1));
        BibleReadFragment page = ReadScreen.readPage(activity);
        ReadScreen.waitForText(page.getTextView(), "In den beginne");

        page.getChapterView().findViewById(R.id.chapter).performLongClick();
        ShadowLooper.idleMainLooper();
        ScripturePickerDialog picker = (ScripturePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog-bibleselect");
        // A long click opens the picker at stage 1, the history list.
        assertEquals(1, picker.getStage());
        ListView history = picker.requireDialog().findViewById(R.id.listview);
        ReadScreen.waitFor("the history", () -> history.getAdapter().getCount() == 1);
        // Picking the one history entry loads that place.
        history.performItemClick(history, 0, 0);

        ReadScreen.waitFor("Psalm 2", () -> page.getTextView().getCurrentLocation().type == BibleBook.PSALMS);
        assertEquals(2, page.getTextView().getCurrentLocation().start);
    }

    @Test
    public void textSettingsChangeTheTextSize() {
        MainActivity activity = ReadScreen.start(null);
        BibleReadFragment page = ReadScreen.readPage(activity);
        ReadScreen.waitForText(page.getTextView(), "In den beginne");
        float before = ReadScreen.text(page.getTextView()).getTextSize();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_text_settings));
        ShadowLooper.idleMainLooper();
        TextSettingsDialog settings = (TextSettingsDialog) page.getChildFragmentManager().findFragmentByTag("dialog-text-settings");
        SeekBar size = settings.requireDialog().findViewById(R.id.textsize_bar);
        // Calls the seek bar listener directly with progress 12 as a user change; the stored value
        // for that step is checked as 36 below.
        settings.onProgressChanged(size, 12, true);
        ((AlertDialog) settings.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The OK button writes the size into the default preferences under text_size.
        assertEquals(36, PreferenceManager.getDefaultSharedPreferences(activity).getInt("text_size", 0));
        assertTrue(ReadScreen.text(page.getTextView()).getTextSize() > before);
    }

    @Test
    public void theLineSpacingBarOpensAtTheSavedStep() {
        MainActivity activity = ReadScreen.start(null);
        // Written before the settings dialog is opened, so the dialog reads 1.4 when it is built.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putFloat("text_line_spacing", 1.4f).commit();
        BibleReadFragment page = ReadScreen.readPage(activity);
        ReadScreen.waitForText(page.getTextView(), "In den beginne");

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_text_settings));
        ShadowLooper.idleMainLooper();
        TextSettingsDialog settings = (TextSettingsDialog) page.getChildFragmentManager().findFragmentByTag("dialog-text-settings");
        SeekBar spacing = settings.requireDialog().findViewById(R.id.sbLineSpacing);
        // A stored spacing of 1.4 opens the bar at step 4.
        assertEquals(4, spacing.getProgress());
    }

    @Test
    public void aReadIntentOpensThePlaceItNames() {
        // An explicit read intent naming translation SV, John, chapter 3 and verse 2.
        Intent intent = new Intent("open.bible.action.READ")
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("open.bible.extra.TRANSLATION", "SV")
                .putExtra("open.bible.extra.BOOK", BibleBook.JOHN.number)
                .putExtra("open.bible.extra.CHAPTER", 3)
                .putExtra("open.bible.extra.VERSE", 2);
        MainActivity activity = ReadScreen.start(intent);
        BibleReadFragment page = ReadScreen.readPage(activity);

        ReadScreen.waitForText(page.getTextView(), "Nicodemus");
        assertEquals(BibleBook.JOHN, page.getTextView().getCurrentLocation().type);
        // The location records the chapter; the verse extra is not checked here.
        assertEquals(3, page.getTextView().getCurrentLocation().start);
    }

    @Test
    public void aTranslationNotInstalledOffersTheTranslationManagerWhosePickOpensThePlace() {
        // NBV is a translation this test never installs, so the app offers the translation
        // manager.
        Intent intent = new Intent("open.bible.action.READ")
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("open.bible.extra.TRANSLATION", "NBV")
                .putExtra("open.bible.extra.BOOK", BibleBook.JOHN.number)
                .putExtra("open.bible.extra.CHAPTER", 3);
        MainActivity activity = ReadScreen.start(intent);

        // The offer appears after the load fails in the background, so the test waits for it.
        ReadScreen.waitFor("the offer", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog-translation-not-found") != null);
        DialogFragment offer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog-translation-not-found");
        ((AlertDialog) offer.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button starts the translation manager, checked by its class name.
        Intent manager = shadowOf(activity).getNextStartedActivity();
        assertEquals(BibleTranslationManagerActivity.class.getName(), manager.getComponent().getClassName());

        // Delivers the manager's result naming the default translation, which reloads John 3 in
        // it.
        shadowOf(activity).receiveResult(manager, Activity.RESULT_OK, new Intent().putExtra("translation", Abbreviation.DEFAULT));
        ReadScreen.waitForText(ReadScreen.readPage(activity).getTextView(), "Nicodemus");
        // The place failed to load twice on the cold start (the view reloads it when attached); it is offered once.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog-translation-not-found"));
    }

    /**
     * Registers a package with a label and a launcher activity on the shadow package manager, so
     * the app can resolve its name and a launch intent for it.
     */
    private static String installReferrer() {
        String referrer = "org.syretra.app.ugb.old";
        PackageInfo info = new PackageInfo();
        info.packageName = referrer;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = referrer;
        info.applicationInfo.nonLocalizedLabel = "Oude bijbel";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(referrer, referrer + ".Start");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        return referrer;
    }

    @Test
    public void anInstalledReferrerGetsTheBackDialogWhoseBackButtonOpensIt() {
        String referrer = installReferrer();
        Intent intent = new Intent("open.bible.action.READ")
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("org.syretra.app.teloz.REFERRER", referrer);
        MainActivity activity = ReadScreen.start(intent);

        // The back dialog is present as soon as the start returns.
        DialogFragment back = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog-back-to-referrer");
        assertNotNull(back);
        // The dialog shows the referrer's label.
        assertTrue(ReadScreen.shows(back.requireDialog().getWindow().getDecorView(), "Oude bijbel"));
        ((AlertDialog) back.requireDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The negative button launches the referring package with the FORCE_OPEN extra set to
        // true.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(referrer, started.getComponent().getPackageName());
        assertTrue(started.getBooleanExtra("org.syretra.app.teloz.FORCE_OPEN", false));
    }

    @Test
    public void okOnTheBackDialogOpensThePassageAskedFor() {
        Intent intent = new Intent("open.bible.action.READ")
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("org.syretra.app.teloz.REFERRER", installReferrer())
                .putExtra("open.bible.extra.TRANSLATION", "SV")
                .putExtra("open.bible.extra.BOOK", BibleBook.JOHN.number)
                .putExtra("open.bible.extra.CHAPTER", 3);
        MainActivity activity = ReadScreen.start(intent);

        DialogFragment back = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog-back-to-referrer");
        ((AlertDialog) back.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReadScreen.waitForText(ReadScreen.readPage(activity).getTextView(), "Nicodemus");
        assertEquals(BibleBook.JOHN, ReadScreen.readPage(activity).getTextView().getCurrentLocation().type);
    }

    @Test
    public void aReferrerNoLongerInstalledIsIgnored() {
        // This referrer is never installed, so no back dialog may appear; the intent names Psalms
        // without a chapter.
        Intent intent = new Intent("open.bible.action.READ")
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("org.syretra.app.teloz.REFERRER", "org.syretra.app.ugb.gone")
                .putExtra("open.bible.extra.TRANSLATION", "SV")
                .putExtra("open.bible.extra.BOOK", BibleBook.PSALMS.number);
        MainActivity activity = ReadScreen.start(intent);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog-back-to-referrer"));
        BibleReadFragment page = ReadScreen.readPage(activity);
        // The location can still be null before the first load, hence the null check.
        ReadScreen.waitFor("Psalms", () -> page.getTextView().getCurrentLocation() != null
                && page.getTextView().getCurrentLocation().type == BibleBook.PSALMS);
        // With no chapter given, Psalms opens at chapter 1.
        assertEquals(1, page.getTextView().getCurrentLocation().start);
    }
}
