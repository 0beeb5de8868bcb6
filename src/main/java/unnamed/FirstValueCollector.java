package unnamed;

import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class FirstValueCollector implements FlowCollector {
    public final ResultState result;

    @Override
    public final Object emit( Object value,  Continuation continuation) {
        this.result.value = value;
        throw new AbortFlowException(this);
    }

    public FirstValueCollector( ResultState result) {
        this.result = result;
    }
}
