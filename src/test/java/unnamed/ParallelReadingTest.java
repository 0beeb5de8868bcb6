/*
 * Checks that ParallelReadingActivity lists a passage once per chosen translation, in the order
 * set in its translation manager dialog. shown reads the translation of each row in the fragment's
 * list, and find walks a view tree to reach the dialog's RecyclerView. The dialog is driven
 * directly. Its rows are measured and laid out by hand so view holders exist, and a row click
 * turns KJV on. TouchCallback.onMove then does the work of a drag, and the positive button applies
 * the choice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.syretra.teloz.AppUi.waitUntil;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.parallelreading.ui.ParallelReadingActivity;

/**
 * Parallel reading: the activity shows the passage in SV; in the translation dialog the user
 * turns on KJV and drags it to the top, and the passage then shows in KJV above SV.
 */
@RunWith(AppTestRunner.class)
public class ParallelReadingTest {

    private final Abbreviation sv = Abbreviation.fromName("SV");
    private final Abbreviation kjv = Abbreviation.fromName("KJV");

    /**
     * Maps each row of the list, taken as a LocationResult, to the translation in its location,
     * keeping the row order.
     */
    private static List<Abbreviation> shown(ParallelReadingFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.list);
        List<Abbreviation> translations = new ArrayList<>();
        for (Object row : ((MultiItemAdapter) list.getAdapter()).getItems()) translations.add(((LocationResult) row).location.item);
        return translations;
    }

    /**
     * Returns the first RecyclerView met in a depth-first walk that checks a view before its
     * children, or null when the tree has none.
     */
    private static RecyclerView find(android.view.View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void thePassageShowsInTheTranslationsInTheOrderTheDialogGives() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParallelReadingActivity.class)
                .putExtra("org.syretra.teloz.parallelreading.location", new RangeSelection(sv, BibleBook.JOHN, 1, 1));
        ParallelReadingActivity activity = Robolectric.buildActivity(ParallelReadingActivity.class, intent).setup().get();
        ParallelReadingFragment fragment = (ParallelReadingFragment) activity.getSupportFragmentManager().findFragmentByTag("parallelreading-fragment");
        // The passage loads in the background; a single SV row is the starting state.
        waitUntil(() -> shown(fragment).size() == 1);
        assertEquals(List.of(sv), shown(fragment));

        fragment.showTranslationManager();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog-translation-manager") != null);
        TranslationManagerDialogFragment dialog = (TranslationManagerDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dialog-translation-manager");
        ShadowLooper.idleMainLooper();
        // Two translations are offered: the row at position 1 is turned on and then moved above
        // position 0.
        assertEquals(2, dialog.listAdapter.getItemCount());
        RecyclerView rows = find(((AlertDialog) dialog.requireDialog()).getWindow().getDecorView());
        // findViewHolderForAdapterPosition only finds holders after layout, so the list is
        // measured and laid out by hand first.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The drag of KJV's handle over SV's row.
        dialog.new TouchCallback().onMove(rows, rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(0));
        ((AlertDialog) dialog.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> shown(fragment).size() == 2);
        // KJV now comes first, and its row holds the English text of John 1:1.
        assertEquals(List.of(kjv, sv), shown(fragment));
        LocationResult first = (LocationResult) ((MultiItemAdapter) ((RecyclerView) fragment.requireView().findViewById(R.id.list)).getAdapter()).getItem(0);
        assertTrue(first.resolved.text.contains("In the beginning was the Word"));
    }
}
