/*
 * View model whose results LiveData starts as a loading event and is then updated by
 * SearchResultsObserver on each searchQuery change. It also holds a batch source and a standalone
 * Job.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class TranslationViewModel extends CoroutineViewModel {
    public final BatchSource repository;
    public final MutableLiveData<RangeSelection> searchQuery;
    public final MediatorLiveData<Object> liveResults;
    public Job currentState;

    public TranslationViewModel(Application application, BatchSource repository) {
        super(application);
        this.repository = repository;
        // Created with no parent, so no other job's cancellation reaches it.
        this.currentState = JobKt.Job(null);
        this.searchQuery = new MutableLiveData<>();
        // Results start as LoadingEvent before any query. After that, every change to searchQuery
        // is handed to SearchResultsObserver.
        final MediatorLiveData<Object> liveResults = new MediatorLiveData<>();
        liveResults.setValue(LoadingEvent.INSTANCE);
        // The observer runs each time searchQuery gets a value, including later values of the same
        // query.
        liveResults.addSource(this.searchQuery, new SearchResultsObserver(this, 2));
        this.liveResults = liveResults;
    }
}
