package unnamed;

import android.app.Application;

public final class AppViewModel extends CoroutineViewModel {

    public final NoteDatabase repository;

    public pp0 job;

    public final cz0 mediator;

    public final EventChannel events;

    public AppViewModel(
        Application application,
        NoteDatabase repository
    ) {
        super(application);
        this.repository = repository;
        this.job = ix.j();
        this.events = new EventChannel();
        // AppState.INITIAL is passed to the mediator before the events channel and its observer
        // are.
        cz0 mediator = new cz0();
        mediator.k(AppState.INITIAL);
        mediator.l(events, new EventObserver(this, 4));
        this.mediator = mediator;
    }

}
