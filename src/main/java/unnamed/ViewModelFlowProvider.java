/*
 * Function0 wrapper that hands out one of a SearchViewModel's LiveData fields. The field is read
 * when the wrapper is invoked, not when it is constructed.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFlowProvider extends Lambda<LiveData<Object>> implements Function0<LiveData<Object>> {
    public final int kind;
    public final SearchViewModel owner;

    /**
     * Kind 0 supplies searchResultsLiveData and any other kind searchStateLiveData. invoke() returns
     * the same value for every kind.
     */
    @SuppressWarnings("unchecked")
    public final LiveData<Object> getEventFlow() {
        switch (kind) {
            case 0: {
                return (LiveData) owner.searchResultsLiveData;
            }
            default: {
                return (LiveData) owner.searchStateLiveData;
            }
        }
    }
    @Override
    public final LiveData<Object> invoke() {
        // Both branches call getEventFlow, so the LiveData returned depends on kind.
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
        // Arity 0, matching Function0.
        super(0);
        kind = i;
        owner = searchViewModel;
    }
}
