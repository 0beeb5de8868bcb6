package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectorAdapter implements Flow {
    // Selects which of the two collectors wraps the downstream collector.
    public final int variant;
    public final Flow delegate;
    public final Function2 transform;

    public FlowCollectorAdapter(Flow delegate, Function2 transform, int variant) {
        this.variant = variant;
        this.delegate = delegate;
        this.transform = transform;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.variant) {
            case 0:
                // A fresh BooleanRef is made for every collection, so separate collections share no state
                // through it.
                Ref.BooleanRef objectRef = new Ref.BooleanRef();
                Object collect = this.delegate.collect(new ConditionalEmitter(objectRef, flowCollector, this.transform), continuation);
                // A suspension marker is passed back unchanged so the caller suspends; otherwise
                // completion is reported as Unit.INSTANCE.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            default:
                Object collect2 = this.delegate.collect(new ChainedCollector(flowCollector, this.transform), continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
        }
    }
}
