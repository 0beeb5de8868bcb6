package unnamed;

public final class ResolvedValueProvider extends ContinuationNode {

    public final ValueCallback resolver;

    public ResolvedValueProvider(SuspendedContinuation parent, ValueCallback resolver) {
        super(parent);
        this.resolver = resolver;
    }

    /**
     * Binds cancellation handling to the parent's context; the parent must be a
     * SuspendedContinuationImpl or the cast fails.
     */
    @Override
    public final ValueCallback resolve(Object errorValue) {
        return UndeliveredElements.bindCancellation(this.resolver, errorValue, ((SuspendedContinuationImpl) super.continuation).context);
    }
}
