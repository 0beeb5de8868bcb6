package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Objects;

public final class BookmarksViewModel extends CoroutineViewModel {
    public final BookmarkRepository repository;
    public final SynchronizedLazy bookmarksHolder;
    public int sortOrder;
    public boolean isLoading;
    public Job refreshJob;
    public final Preferences preferences;
    public long lastRefreshNanos;

    public BookmarksViewModel(Application application, BookmarkRepository repository) {
        super(application);
        this.repository = repository;
        preferences = new Preferences(application);
        // -1 is returned when the key is unset. An unset or unknown stored key leaves sortOrder at
        // 1.
        int value = preferences.sharedPreferences.getInt("bookmarks_sort_by", -1);
        // Falls back to 1 when no sort order matches the stored key
        this.sortOrder = 1;
        int[] orders = StringUtils2.getSortOrderValues(2);
        int num = orders.length;

        for(int index = 0; num > index; ++index) {
            int order = orders[index];
            if(StringUtils2.getSortKey(order) == value) {
                this.sortOrder = order;
                break;
            }
        }
        this.refreshJob = CoroutineHelpers.newJob();
        // -1 means no refresh has started yet.
        this.lastRefreshNanos = -1L;

        ViewModelFactory holderSupplier = new ViewModelFactory(this, 4);
        // The holder is created on first get and guarded so concurrent callers share one instance.
        this.bookmarksHolder = new SynchronizedLazy(holderSupplier);

        // Reacts to repository changes, debounced by 2.5 seconds
        CoroutineHelpers.launchIn(
                CoroutineHelpers.onEach(CoroutineHelpers.debounce(this.repository.changes, 2500L), new OnBookmarksChanged(this, null)),
                ViewUtils.getViewModelScope(this));
    }

    public static final BookmarksHolder getBookmarks(BookmarksViewModel viewModel) {
        return ((BookmarksHolder) viewModel.bookmarksHolder.get());
    }

    public static void restartRefresh(BookmarksViewModel viewModel) {
        Objects.requireNonNull(viewModel);
        // Records the start time, then cancels the previous job before launching the next, so
        // older loads are not left running alongside it.
        viewModel.lastRefreshNanos = SystemClock.elapsedRealtimeNanos();
        viewModel.refreshJob.cancel(null);
        viewModel.refreshJob = KotlinHelpers.launch(viewModel,
                null,
                new ClearAndLoadJob(true, viewModel, null),
                3);
    }

    public final void setSortOrder(int order) {
        this.sortOrder = order;
        SharedPreferences prefs = this.preferences.sharedPreferences;
        // Stores the sort key, not the order value, matching the lookup in the constructor.
        prefs.edit().putInt("bookmarks_sort_by", StringUtils2.getSortKey(order)).apply();
        restartRefresh(this);
    }
}
