package unnamed;

public final class ViewModelFlowProvider extends BaseContinuation2 implements mh0 {
    public final int kind;
    public final SearchViewModel owner;

    /**
     * Kind 0 supplies searchResultsLiveData and any other kind searchStateLiveData. get() returns
     * the same value for every kind.
     */
    public final c21 getEventFlow() {
        switch (kind) {
            case 0: {
                return owner.searchResultsLiveData;
            }
            default: {
                return owner.searchStateLiveData;
            }
        }
    }
    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                return getEventFlow();
            }
            default: {
                return getEventFlow();
            }
        }
    }

    public ViewModelFlowProvider(SearchViewModel searchViewModel, int i) {
        super(0);
        kind = i;
        owner = searchViewModel;
    }
}
