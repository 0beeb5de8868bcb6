/*
 * Robolectric tests drive the read tab's verse actions end to end. Each test starts the main
 * screen through ReadScreen, clicks a verse span in the page's BibleTextView and idles the main
 * looper so the details dialog can be found under the tag "dialog-verse". It then picks a row from
 * the dialog's action list or a colour button. Results are checked where they land: the next
 * activity the shadow recorded, the note database behind the app's component graph, or the
 * clipboard. The activity and page fields are set by tapVerse or by the pop-up test, and later
 * steps in the same test read them, so those steps must come after one of the two.
 */
package org.syretra.teloz.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;
import org.syretra.jongbloed.library.view.BibleTextView;
import org.syretra.teloz.App;
import org.syretra.teloz.MainActivity;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.note.NoteActivity;
import org.syretra.teloz.parallelreading.ui.ParallelReadingActivity;

import unnamed.Abbreviation;
import unnamed.AppComponent;
import unnamed.BibleBook;
import unnamed.BibleReadFragment;
import unnamed.LocationListDialog;
import unnamed.NoteDatabase;
import unnamed.RangeSelection;
import unnamed.ReadDialogFragment;
import unnamed.SelectionSpan;
import unnamed.VerseDetailsDialogFragment;

/**
 * A verse tapped on the read tab (details dialog and its actions), and the passage
 * pop-up with its long press copy.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class VerseActionsTest {

    /**
     * Later steps read started intents from this activity's shadow.
     */
    private MainActivity activity;
    /**
     * The read page whose child fragment manager hosts the verse dialog and the notes dialog.
     */
    private BibleReadFragment page;

    /**
     * Starts a new main screen, waits until the first chapter's text is shown, then clicks the
     * given verse's span and returns the details dialog, failing if none was shown. Clicking
     * before the text has loaded would find no span for the verse.
     */
    private VerseDetailsDialogFragment tapVerse(int number) {
        activity = ReadScreen.start(null);
        page = ReadScreen.readPage(activity);
        BibleTextView text = page.getTextView();
        ReadScreen.waitForText(text, "In den beginne schiep God");
        ReadScreen.verse(text, number).onClick(ReadScreen.text(text));
        // The dialog is shown through a fragment transaction, so it can only be found by tag after
        // the queued main-thread work has run.
        ShadowLooper.idleMainLooper();
        VerseDetailsDialogFragment details = (VerseDetailsDialogFragment) page.getChildFragmentManager().findFragmentByTag("dialog-verse");
        assertNotNull(details);
        return details;
    }

    /**
     * Clicks the row at the given position the way the list itself would, passing the row's item
     * id, then runs the posted work so the chosen action has taken effect.
     */
    private static void chooseRow(VerseDetailsDialogFragment details, int position) {
        ListView actions = details.requireDialog().findViewById(R.id.list);
        actions.performItemClick(actions, position, actions.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reaches the NoteDatabase instance the app itself uses, so the assertions see what the
     * dialogs wrote.
     */
    private static NoteDatabase database() {
        return ((AppComponent) ((App) RuntimeEnvironment.getApplication()).getComponent()).graph.noteDatabase.get();
    }

    @Test
    public void sharingATappedVerseSendsItsText() {
        VerseDetailsDialogFragment details = tapVerse(3);
        TextView shown = details.requireDialog().findViewById(R.id.text);
        assertEquals("En God zeide: Daar zij licht! en daar werd licht.", shown.getText().toString());

        // Row 0 is the share action, and its send intent arrives wrapped in a chooser.
        chooseRow(details, 0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String sent = send.getStringExtra(Intent.EXTRA_TEXT);
        // The sent text is the verse, a newline and then its reference. Only the start is checked,
        // so anything after the reference may vary.
        assertTrue(sent, sent.startsWith("En God zeide: Daar zij licht! en daar werd licht.\nGenesis 1:3"));
    }

    @Test
    public void aColourBookmarksTheVerseAndUncheckingItRemovesTheBookmark() {
        // Chapter 1, verse 2, the location the bookmark is stored under.
        RangeSelection verse = new RangeSelection(Abbreviation.DEFAULT, BibleBook.GENISIS, 1, 2);
        VerseDetailsDialogFragment details = tapVerse(2);
        // The fourth colour button. The colour is stored asynchronously, hence the wait on the
        // database.
        details.colorButtons[3].performClick();
        ReadScreen.waitFor("the bookmark", () -> database().getBookmarkColor(verse) == 0xFFF44336);

        // The dialog opened again shows the colour checked; unchecking it removes the bookmark.
        ReadScreen.verse(page.getTextView(), 2).onClick(ReadScreen.text(page.getTextView()));
        ShadowLooper.idleMainLooper();
        // Reopening gives a new dialog instance, so it is looked up again. The wait repeats the
        // lookup on each poll because the checked state can arrive after the dialog first appears.
        details = (VerseDetailsDialogFragment) page.getChildFragmentManager().findFragmentByTag("dialog-verse");
        ReadScreen.waitFor("the checked colour", () -> ((VerseDetailsDialogFragment) page.getChildFragmentManager()
                .findFragmentByTag("dialog-verse")).colorButtons[3].isChecked());
        details.colorButtons[3].performClick();
        // getBookmarkColor returns -1 when no bookmark is stored for the verse.
        ReadScreen.waitFor("no bookmark", () -> database().getBookmarkColor(verse) == -1);
    }

    @Test
    public void compareOpensParallelReadingAndNewNoteOpensTheNoteOnTheVerse() {
        VerseDetailsDialogFragment details = tapVerse(1);
        // Row 5 opens the parallel reading screen with the tapped location as an extra.
        chooseRow(details, 5);
        Intent compare = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParallelReadingActivity.class.getName(), compare.getComponent().getClassName());
        RangeSelection compared = compare.getParcelableExtra("org.syretra.teloz.parallelreading.location");
        assertEquals(BibleBook.GENISIS, compared.type);
        // end holds the verse number, so it is 1 for the first verse that was tapped.
        assertEquals(1, compared.end);

        ReadScreen.verse(page.getTextView(), 1).onClick(ReadScreen.text(page.getTextView()));
        ShadowLooper.idleMainLooper();
        // Row 1 of the newly opened dialog starts the note editor with the verse as its location
        // extra.
        chooseRow((VerseDetailsDialogFragment) page.getChildFragmentManager().findFragmentByTag("dialog-verse"), 1);
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        RangeSelection noted = note.getParcelableExtra("org.syretra.app.teloz.location");
        assertEquals(1, noted.end);
    }

    @Test
    public void linkingToANoteAddsTheVerseToTheChosenNote() {
        RangeSelection verse = new RangeSelection(Abbreviation.DEFAULT, BibleBook.GENISIS, 1, 4);
        // Row 2 opens the note list dialog under the tag "dialog-notes".
        chooseRow(tapVerse(4), 2);
        LocationListDialog notes = (LocationListDialog) page.getChildFragmentManager().findFragmentByTag("dialog-notes");
        assertNotNull(notes);
        ListView list = notes.requireDialog().findViewById(R.id.list);
        // Every note is offered; the app's first note is there from the start.
        ReadScreen.waitFor("the notes", () -> list.getAdapter().getCount() > 0);
        // Checked before the click, so the later wait shows that the click added the reference
        // rather than an earlier step.
        assertFalse(database().referenceExists(verse));

        // Picking the first note links verse 4 to it. The write is not done by the time the click
        // returns, so the test waits for it.
        list.performItemClick(list, 0, list.getItemIdAtPosition(0));
        ReadScreen.waitFor("the reference", () -> database().referenceExists(verse));
    }

    @Test
    public void thePopUpShowsThePassageCopiesAVerseAndOpensItOnTheReadTab() {
        activity = ReadScreen.start(null);
        page = ReadScreen.readPage(activity);
        // As a search result does: the pop-up with the open button.
        ReadDialogFragment popUp = ReadDialogFragment.CREATOR.newInstance(
                new RangeSelection(Abbreviation.DEFAULT, BibleBook.JOHN, 1, 2), true);
        popUp.show(activity.getSupportFragmentManager(), "dialog-read-preview");
        ShadowLooper.idleMainLooper();
        // The pop-up has its own BibleTextView, separate from the read page's.
        BibleTextView text = popUp.getBinding2().text;
        ReadScreen.waitForText(text, "Dit was in den beginne bij God.");

        SelectionSpan second = ReadScreen.verse(text, 2);
        // The span's listener is called directly with the span itself. It copies that verse to the
        // clipboard, with the text as the clip's item and the reference in the clip's label.
        second.listener.onClick(ReadScreen.text(text), second);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Dit was in den beginne bij God."));
        assertTrue(clipboard.getPrimaryClip().getDescription().getLabel().toString().contains("1:2"));

        // performIdentifierAction returns true only if the item was handled. The read page then
        // loads the passage, and the wait on its text confirms that.
        assertTrue(popUp.getBinding2().toolbar.getMenu().performIdentifierAction(R.id.menu_item_open, 0));
        ReadScreen.waitForText(page.getTextView(), "In den beginne was het Woord");
        assertEquals(BibleBook.JOHN, page.getTextView().getCurrentLocation().type);
    }
}
