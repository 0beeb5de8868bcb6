/*
 * Holds the bookmark list as LiveData together with a sort order that is persisted in preferences.
 * It keeps at most one refresh job that this class has not cancelled. Every refresh goes through
 * restartRefresh, which records the time, cancels the previous job and launches clearAndLoad.
 * Refreshes start on the first read of getBookmarks, on repository changes and on setSortOrder.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.FlowKt;

public final class BookmarksViewModel extends CoroutineViewModel {
    public final BookmarkRepository repository;
    public final Lazy bookmarksHolder;
    public int sortOrder;
    public boolean isLoading;
    public Job refreshJob;
    public final TextPreferences preferences;
    public long lastRefreshNanos;

    public BookmarksViewModel(Application application, BookmarkRepository repository) {
        super(application);
        this.repository = repository;
        preferences = new TextPreferences(application);
        // Reads -1 when the key is missing. If no candidate order's key equals the stored value,
        // the fallback assigned below stays.
        int value = preferences.preferences.getInt("bookmarks_sort_by", -1);
        // Falls back to 1 when no sort order matches the stored key
        this.sortOrder = 1;
        // The first candidate from getSortOrderValues(2) whose key equals the stored int becomes
        // the sort order.
        int[] orders = BookmarkSortOrder.getSortOrderValues(2);
        int num = orders.length;

        for(int index = 0; num > index; ++index) {
            int order = orders[index];
            if(BookmarkSortOrder.getSortKey(order) == value) {
                this.sortOrder = order;
                break;
            }
        }
        // A placeholder job, so the first restartRefresh has something to cancel without a null
        // check.
        this.refreshJob = JobKt.Job(null);
        // Stays -1 until the first refresh records a real timestamp.
        this.lastRefreshNanos = -1L;

        // The holder is created on first get and guarded so concurrent callers share one instance.
        // Creating it starts the first load.
        this.bookmarksHolder = LazyKt.lazy(() -> { MutableLiveData holder = new MutableLiveData(); restartRefresh(this); return holder; });

        // Reacts to repository changes, debounced by 2.5 seconds
        FlowKt.launchIn(
                FlowKt.onEach(FlowKt.debounce(this.repository.getChanges(), 2500L), (event, continuation) -> { restartRefresh(this); return Unit.INSTANCE; }),
                ViewModelKt.getViewModelScope(this));
    }

    /**
     * The first call creates the holder and starts a load. Later calls return that same instance.
     */
    public final MutableLiveData getBookmarks() {
        return ((MutableLiveData) this.bookmarksHolder.getValue());
    }

    /**
     * The method is static and takes the model explicitly, so the lambdas can call it. The old job
     * is cancelled before the new one is launched, which leaves only the newest launch
     * uncancelled. The timestamp uses elapsedRealtimeNanos, a clock that does not jump when the
     * wall clock is changed.
     */
    public static void restartRefresh(BookmarksViewModel viewModel) {
        Objects.requireNonNull(viewModel);
        viewModel.lastRefreshNanos = SystemClock.elapsedRealtimeNanos();
        viewModel.refreshJob.cancel(null);
        viewModel.refreshJob = BuildersKt.launch(viewModel,
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ClearAndLoadJobKt.clearAndLoad(viewModel, true, continuation));
    }

    /**
     * Stores the order's key rather than the order itself, matching the lookup in the constructor,
     * and then reloads with the new order.
     */
    public final void setSortOrder(int order) {
        this.sortOrder = order;
        SharedPreferences prefs = this.preferences.preferences;
        // apply() commits to memory at once and writes to disk in the background.
        prefs.edit().putInt("bookmarks_sort_by", BookmarkSortOrder.getSortKey(order)).apply();
        restartRefresh(this);
    }
}
