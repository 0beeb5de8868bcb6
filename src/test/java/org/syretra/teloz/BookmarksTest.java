package org.syretra.teloz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;
import org.syretra.teloz.models.Bookmark;

import unnamed.Abbreviation;
import unnamed.AddBookmarksContinuationKt;
import unnamed.AppComponent;
import unnamed.AppGraph;
import unnamed.BookmarkAdapter;
import unnamed.BookmarkFragment;
import unnamed.BookmarkHost;
import unnamed.BookmarksViewModel;
import unnamed.DataEvent;
import unnamed.RangeSelection;

/**
 * The bookmarks tab: bookmarks added on verses are listed under their books, sorted by colour on
 * request, removed through the action mode, and a tap opens the verse on the read tab.
 */
@RunWith(AppTestRunner.class)
public class BookmarksTest {

    private final Abbreviation sv = Abbreviation.DEFAULT;

    private static AppGraph graph() {
        return ((AppComponent) ((App) RuntimeEnvironment.getApplication()).getComponent()).graph;
    }

    /** Runs the main looper until done holds; loads run on the IO dispatcher meanwhile. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private List<Bookmark> stored() {
        return graph().noteDatabase.get().readBookmarks(graph().noteDatabase.get().getDatabase().rawQuery("SELECT * FROM bookmarks", null));
    }

    @Test
    public void bookmarksAreListedByBookSortedRemovedAndOpened() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        // As the verse details dialog adds them, through the read page's view model.
        BookmarkHost host = new BookmarkHost(app, graph().bookmarkRepository.get(), graph().batchSource.get());
        List<Bookmark> added = Arrays.asList(
                new Bookmark(new RangeSelection(sv, 43, 3, 16), "For God so loved the world", 0xFF009688),
                new Bookmark(new RangeSelection(sv, 1, 1, 1), "In the beginning", 0xFF3F51B5),
                new Bookmark(new RangeSelection(sv, 1, 1, 2), "And the earth was without form", 0xFF3F51B5));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> AddBookmarksContinuationKt.addBookmarks(host, added, c));

        BottomNavigationView tabs = activity.findViewById(R.id.tabs);
        tabs.setSelectedItemId(R.id.tab_bookmarks);
        ShadowLooper.idleMainLooper();
        BookmarkFragment page = (BookmarkFragment) activity.getSupportFragmentManager().findFragmentByTag("page-3");
        BookmarkAdapter adapter = page.getListAdapter();
        settle(() -> adapter.getCount() > 0);

        // Bible order: a header per book; the two adjacent verses of one colour are one row.
        assertEquals(4, adapter.getCount());
        assertTrue(adapter.isSeparator(0) && adapter.isSeparator(2));
        Bookmark genesis = (Bookmark) adapter.getItem(1);
        assertEquals(1, genesis.range.type.number);
        assertEquals(2, genesis.range.toBase().maxEnd);
        assertEquals(43, ((Bookmark) adapter.getItem(3)).range.type.number);

        // By colour: no headers, the stored colour order, and the choice is kept.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bookmark_sort_color));
        settle(() -> adapter.getCount() == 2);
        assertEquals(0xFF009688, ((Bookmark) adapter.getItem(0)).color);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("bookmarks_sort_by", -1));

        // Removing the first row through the action mode deletes it from the database.
        ListView list = page.listView;
        page.onItemLongClick(list, adapter.getView(0, null, list), 0, 0);
        page.onActionItemClicked(page.getActionMode(), new RoboMenuItem(R.id.menu_item_cab_bookmark_remove));
        settle(() -> stored().size() == 2);
        assertEquals(2, stored().size());
        assertEquals(1, stored().get(0).range.type.number);

        // A tap opens the verse on the read tab.
        page.onItemClick(list, adapter.getView(1, null, list), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.tab_read, tabs.getSelectedItemId());
    }

    @Test
    public void onlyAdjacentVersesOfOneColourMergeAndTheSortOrderIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bookmark[] marks = {
                new Bookmark(new RangeSelection(sv, 1, 1, 1), "a", 1),
                new Bookmark(new RangeSelection(sv, 1, 1, 2), "b", 1),
                new Bookmark(new RangeSelection(sv, 1, 1, 3), "c", 2),
                new Bookmark(new RangeSelection(sv, 1, 1, 5), "d", 2),
                new Bookmark(new RangeSelection(sv, 1, 2, 1), "e", 2)};
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> graph().bookmarkRepository.get().insertBookmarks(marks, false, c));
        BookmarksViewModel viewModel = new BookmarksViewModel(app, graph().bookmarkRepository.get());
        settle(() -> viewModel.getBookmarks().getValue() instanceof DataEvent);

        // 1:1 and 1:2 merge; 1:3 has another colour, 1:5 leaves a gap, 2:1 is another chapter.
        List<?> rows = (List<?>) ((DataEvent<?>) viewModel.getBookmarks().getValue()).data;
        assertEquals(4, rows.size());
        assertEquals(2, ((Bookmark) rows.get(0)).range.toBase().maxEnd);
        assertEquals(3, ((Bookmark) rows.get(1)).range.end);

        viewModel.setSortOrder(2);
        assertEquals(2, new BookmarksViewModel(app, graph().bookmarkRepository.get()).sortOrder);
    }
}
