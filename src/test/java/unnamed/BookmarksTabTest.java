package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.syretra.teloz.AppUi.graph;
import static org.syretra.teloz.AppUi.startMain;
import static org.syretra.teloz.AppUi.waitUntil;

import android.os.Bundle;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.MainActivity;
import org.syretra.teloz.models.Bookmark;

/**
 * Bookmarks: two verses bookmarked from the verse details dialog of the read tab show in the
 * bookmarks tab under their books, the menu sorts them by colour, the contextual menu removes one,
 * and a tap on the other opens its chapter in the read tab.
 */
@RunWith(AppTestRunner.class)
public class BookmarksTabTest {

    private static final int BLUE = 0xFF3F51B5;
    private static final int AMBER = 0xFFFFC107;
    private final Abbreviation sv = Abbreviation.fromName("SV");

    private List<Bookmark> stored() {
        NoteDatabase db = graph().noteDatabase.get();
        return db.readBookmarks(db.getDatabase().rawQuery("SELECT * FROM bookmarks ORDER BY _id", null));
    }

    /** Taps a verse in the read tab and then a colour in its details dialog. */
    private void bookmark(BibleReadFragment read, RangeSelection verse, String text, int colorButton) {
        VerseDetailsDialogFragment dialog = new VerseDetailsDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("verse", new SearchResult(verse, "1", text));
        dialog.setArguments(arguments);
        dialog.show(read.getChildFragmentManager(), "dialog-verse");
        ShadowLooper.idleMainLooper();
        dialog.colorButtons[colorButton].performClick();
        ShadowLooper.idleMainLooper();
    }

    private List<Object> shown(BookmarkFragment fragment) {
        List<Object> items = new ArrayList<>();
        for (Object item : fragment.getListAdapter().items) items.add(item instanceof Bookmark ? ((Bookmark) item).range.type : item);
        return items;
    }

    @Test
    public void bookmarksAreListedByBookSortedRemovedAndOpened() throws Exception {
        MainActivity activity = startMain();
        BibleReadFragment read = (BibleReadFragment) activity.getSupportFragmentManager().findFragmentByTag("page-0");
        bookmark(read, new RangeSelection(sv, BibleBook.JOHN, 1, 1), " In den beginne was het Woord", 0);
        bookmark(read, new RangeSelection(sv, BibleBook.GENISIS, 1, 1), " In den beginne schiep God", 4);
        waitUntil(() -> stored().size() == 2);
        assertEquals(BLUE, stored().get(0).color);

        BottomNavigationView tabs = activity.findViewById(R.id.tabs);
        tabs.setSelectedItemId(R.id.tab_bookmarks);
        ShadowLooper.idleMainLooper();
        BookmarkFragment bookmarks = (BookmarkFragment) activity.getSupportFragmentManager().findFragmentByTag("page-3");
        waitUntil(() -> bookmarks.getListAdapter().items.size() == 4);
        String genesis = BibleBook.GENISIS.getLocalizedName(activity);
        String john = BibleBook.JOHN.getLocalizedName(activity);
        assertEquals(List.of(genesis, BibleBook.GENISIS, john, BibleBook.JOHN), shown(bookmarks));

        // By colour: no book headers, the colours' order (blue before amber).
        bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bookmark_sort_color));
        waitUntil(() -> bookmarks.getListAdapter().items.size() == 2);
        assertEquals(List.of(BibleBook.JOHN, BibleBook.GENISIS), shown(bookmarks));

        // A long press selects John, the contextual menu removes it.
        ListView list = bookmarks.listView;
        bookmarks.onItemLongClick(list, bookmarks.getListAdapter().getView(0, null, list), 0, 0);
        bookmarks.onActionItemClicked(bookmarks.getActionMode(), new RoboMenuItem(R.id.menu_item_cab_bookmark_remove));
        waitUntil(() -> stored().size() == 1);
        assertEquals(BibleBook.GENISIS, stored().get(0).range.type);

        // A tap on Genesis 1:1 opens it in the read tab.
        read.loadLocation(new RangeSelection(sv, BibleBook.JOHN, 1, 1), false, false);
        waitUntil(() -> bookmarks.getListAdapter().items.size() == 1);
        list.performItemClick(bookmarks.getListAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.tab_read, tabs.getSelectedItemId());
        waitUntil(() -> read.textView.getCurrentLocation() != null && read.textView.getCurrentLocation().type == BibleBook.GENISIS);
        assertTrue(read.isVisible());
    }
}
