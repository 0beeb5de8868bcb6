/*
 * Scoped coroutine that tracks a thread context saved on its behalf and puts it back when it
 * resumes its continuation.
 */
package unnamed;

public final class UndispatchedScopeCoroutine extends ScopedCoroutine {
    public ExecutionContext countedContext;
    public Object countedValue;

    public UndispatchedScopeCoroutine(ExecutionContext context, CoroutineContinuation continuation) {
        // The undispatched marker is added to the context only when it is missing.
        super((context.get(UndispatchedFlag.INSTANCE) == null ? context.plus(UndispatchedFlag.INSTANCE) : context), continuation);
    }

    @Override
    public final void afterResume(Object state) {
        ExecutionContext savedContext = this.countedContext;
        UndispatchedScopeCoroutine undispatched = null;
        if(savedContext != null) {
            // A previously saved thread context is restored and forgotten before resuming.
            ThreadContextUtils.restoreThreadContext(savedContext, this.countedValue);
            this.countedContext = null;
            this.countedValue = null;
        }
        Object result = RuntimeHelpers.unwrapResult(state);
        CoroutineContinuation continuation = this.uCont;
        ExecutionContext context = continuation.getContext();
        Object oldValue = ThreadContextUtils.updateThreadContext(context, null);
        // When updating installs thread elements, an undispatched coroutine found by tryCreate may
        // take over the later restore.
        if(oldValue != ThreadContextUtils.noThreadElements) {
            undispatched = UndispatchedCoroutines.tryCreate(continuation, context, oldValue);
        }
        try {
            this.uCont.resumeWith(result);
        }
        finally {
            // Restores here unless such a coroutine exists and had nothing saved. tryReleaseScope
            // returns true, clearing its saved state, only when a context was saved.
            if(undispatched == null || undispatched.tryReleaseScope()) {
                ThreadContextUtils.restoreThreadContext(context, oldValue);
            }
        }
    }

    public final boolean tryReleaseScope() {
        if(this.countedContext == null) {
            return false;
        }
        this.countedContext = null;
        this.countedValue = null;
        return true;
    }
}
