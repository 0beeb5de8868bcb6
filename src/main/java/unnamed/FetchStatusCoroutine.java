package unnamed;

/**
 * Checks whether the selection's reference exists and where it sits, and posts either a
 * StatusResult or an ErrorResult to roomLiveData.
 */
public final class FetchStatusCoroutine extends CoroutineLambda implements BinaryFunction {
    public final AppViewModel viewModel;
    public final RangeSelection selection;

    public FetchStatusCoroutine(AppViewModel viewModel,
                                RangeSelection selection, ContinuationRef completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.selection = selection;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SupportUtils.throwOnFailure(result);

        try {
            AppViewModel owner = this.viewModel;
            EventLiveData liveData = owner.roomLiveData;
            RangeSelection selection = this.selection;
            NoteDatabase database = owner.database;
            // The transaction flag is read once, before the queries. The empty synchronized blocks
            // below run only if a transaction was open at that moment.
            boolean inTransaction = database.inTransaction();
            StatusResult status;
            try {
                boolean exists = database.referenceExists(selection);
                int index = database.indexOf(selection);
                // An index of -1 means not found. For example, index 3 gives (exists, true, 3) and
                // -1 gives (exists, false, -1).
                status = new StatusResult(exists, index != -1, index);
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
            this.viewModel.roomLiveData.postValue(new ErrorResult(e));
        }

        return UnitResult.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the whole body at once on the calling thread and returns Unit, whatever the
        // outcome.
        FetchStatusCoroutine coroutine = new FetchStatusCoroutine(viewModel, selection, (ContinuationRef) completion);
        UnitResult unit = UnitResult.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef completion) {
        return new FetchStatusCoroutine(viewModel, selection, completion);
    }

}
