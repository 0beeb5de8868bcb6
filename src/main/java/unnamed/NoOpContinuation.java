package unnamed;

/**
 * Continuation that discards every result. It uses the empty context, and one shared instance
 * serves all callers.
 */
public final class NoOpContinuation implements CoroutineContinuation {
    public static final NoOpContinuation INSTANCE;

    static {
        INSTANCE = new NoOpContinuation();
    }

    @Override
    public final ExecutionContext getContext() {
        return EmptyExecutionContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
    }
}
