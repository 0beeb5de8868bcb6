/*
 * A view model that holds a note repository and a coroutine Job. Its mediator LiveData starts out
 * holding the loading marker and is then fed from the events LiveData of range selections through
 * an EventObserver.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class AppViewModel extends CoroutineViewModel {

    public final NoteDatabase repository;

    public Job job;

    public final MediatorLiveData<Object> mediator;

    public final MutableLiveData<RangeSelection> events;

    public AppViewModel(
        Application application,
        NoteDatabase repository
    ) {
        super(application);
        this.repository = repository;
        // The job is created with no parent.
        this.job = JobKt.Job(null);
        this.events = new MutableLiveData<>();
        // LoadingEvent is passed to the mediator before the events channel and its
        // observer are.
        MediatorLiveData<Object> mediator = new MediatorLiveData<>();
        // LiveData.setValue must run on the main thread, so this constructor has to be called
        // there.
        mediator.setValue(LoadingEvent.INSTANCE);
        mediator.addSource(events, new EventObserver(this, 4));
        this.mediator = mediator;
    }

}
