package unnamed;

import androidx.lifecycle.Observer;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Looks up the bookmark and note state of each location the verse details view model is given
 * (kind 4), off the main thread.
 */
public final class EventObserver implements Observer<Object> {

    public final AppViewModel owner;
    public final int kind;

    public EventObserver(AppViewModel owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object selection) {
        owner.mediator.setValue(LoadingEvent.INSTANCE);
        owner.job = BuildersKt.launch(owner.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new FetchStatusCoroutine(owner, (RangeSelection) selection, null));
    }
}
