package unnamed;

public final class FlowCollectorAdapter implements dd0 {
    // Selects which of the two collectors wraps the downstream collector.
    public final int variant;
    public final dd0 delegate;
    public final ci0 transform;

    public FlowCollectorAdapter(dd0 delegate, ci0 transform, int variant) {
        this.variant = variant;
        this.delegate = delegate;
        this.transform = transform;
    }

    @Override
    public final Object f(ed0 flowCollector, dv continuation) {
        switch (this.variant) {
            case 0:
                // A fresh nh1 is made for every collection, so separate collections share no state
                // through it.
                nh1 objectRef = new nh1();
                Object collect = this.delegate.f(new ConditionalEmitter(objectRef, flowCollector, this.transform), continuation);
                // A suspension marker is passed back unchanged so the caller suspends; otherwise
                // completion is reported as x32.a.
                return collect == nw.COROUTINE_SUSPENDED ? collect : x32.a;
            default:
                Object collect2 = this.delegate.f(new ChainedCollector(flowCollector, this.transform), continuation);
                return collect2 == nw.COROUTINE_SUSPENDED ? collect2 : x32.a;
        }
    }
}
