package unnamed;

import androidx.lifecycle.MediatorLiveData;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Checks whether the selection's reference exists and where it sits, and posts either a
 * VerseDetails or an ErrorEvent to the view model's mediator.
 */
public final class FetchStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppViewModel viewModel;
    public final RangeSelection selection;

    public FetchStatusCoroutine(AppViewModel viewModel,
                                RangeSelection selection, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.selection = selection;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        try {
            AppViewModel owner = this.viewModel;
            MediatorLiveData liveData = owner.mediator;
            RangeSelection selection = this.selection;
            NoteDatabase database = owner.repository;
            // The transaction flag is read once, before the queries. The empty synchronized blocks
            // below run only if a transaction was open at that moment.
            boolean inTransaction = database.getDatabase().inTransaction();
            VerseDetails status;
            try {
                boolean exists = database.referenceExists(selection);
                int index = database.getBookmarkColor(selection);
                // A colour of -1 means no bookmark. For example, colour 3 gives (exists, true, 3) and
                // -1 gives (exists, false, -1).
                status = new VerseDetails(exists, index != -1, index);
            } catch (Throwable e) {
                if (inTransaction) {
                    // waits until no other thread holds the database monitor
                    synchronized (database) {
                    }
                }
                throw e;
            }
            if (inTransaction) {
                // waits until no other thread holds the database monitor
                synchronized (database) {
                }
            }
            liveData.postValue(new DataEvent(status));
        } catch (Exception e) {
            this.viewModel.mediator.postValue(new ErrorEvent(e));
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the whole body at once on the calling thread and returns Unit, whatever the
        // outcome.
        FetchStatusCoroutine coroutine = new FetchStatusCoroutine(viewModel, selection, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchStatusCoroutine(viewModel, selection, completion);
    }

}
