/*
 * Flow collector that stores the first emitted value in a shared Ref.ObjectRef, then throws
 * AbortFlowException to stop collection at once.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class FirstValueCollector implements FlowCollector {
    public final Ref.ObjectRef result;

    @Override
    public final Object emit( Object value,  Continuation continuation) {
        this.result.element = value;
        // The exception names this collector as its owner, so the collecting code can tell this
        // abort apart from others.
        throw new AbortFlowException(this);
    }

    public FirstValueCollector( Ref.ObjectRef result) {
        this.result = result;
    }
}
