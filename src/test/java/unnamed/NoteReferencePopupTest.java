/*
 * Saves a note with one John 1:1 reference through batchSource, opens NoteActivity on its
 * databaseID, moves the ViewPager to its second page and taps the only row of that page's
 * reference list. The tap must add a ReadDialogFragment tagged dialog-read whose requested
 * location is that same reference.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.syretra.teloz.AppUi.graph;
import static org.syretra.teloz.AppUi.waitUntil;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.note.NoteActivity;

/** A note's references tab lists its passages, and a tap opens the passage in the pop-up. */
@RunWith(AppTestRunner.class)
public class NoteReferencePopupTest {

    @Test
    public void aTapOnAReferenceOpensThePassagePopUp() throws Exception {
        CursorRow note = new CursorRow();
        note.title = "Het Woord";
        note.references.add(new RangeSelection(Abbreviation.DEFAULT, BibleBook.JOHN, 1, 1));
        // upsertNote is suspending; runBlocking returns the new row id, which the intent passes as
        // databaseID.
        long id = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> graph().batchSource.get().upsertNote(note, true, c));

        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class,
                NoteActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("databaseID", id)).setup().get();
        // Waits until the view model has loaded the note before switching pages, so the reference
        // list has its data.
        waitUntil(() -> activity.viewModel.noteLiveData.getValue() != null);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Page 1 of the pager adapter is taken as the ReferenceListFragment; the looper was idled
        // first so its view exists.
        ListView references = ((ReferenceListFragment) activity.pagerAdapter.fragments.get(1)).requireView().findViewById(android.R.id.list);
        assertEquals(1, references.getAdapter().getCount());

        references.performItemClick(references.getAdapter().getView(0, null, references), 0, 0);
        ShadowLooper.idleMainLooper();

        ReadDialogFragment popUp = (ReadDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog-read");
        assertNotNull(popUp);
        assertEquals(new RangeSelection(Abbreviation.DEFAULT, BibleBook.JOHN, 1, 1), popUp.requestedLocation);
    }
}
