package unnamed;

import android.app.Application;

public final class TranslationViewModel extends CoroutineViewModel {
    public final BatchSource repository;
    public final SearchQueryInput searchQuery;
    public final ResultsMediator liveResults;
    public JobHandle currentState;

    public TranslationViewModel(Application application, BatchSource repository) {
        super(application);
        this.repository = repository;
        this.currentState = JobFactory.createJob();
        this.searchQuery = new SearchQueryInput();
        // Results start as SuccessEvent before any query. After that, every change to searchQuery
        // is handed to SearchResultsObserver.
        final ResultsMediator liveResults = new ResultsMediator();
        liveResults.setValue(SuccessEvent.INSTANCE);
        liveResults.addSource(this.searchQuery, new SearchResultsObserver(this, 2));
        this.liveResults = liveResults;
    }
}
