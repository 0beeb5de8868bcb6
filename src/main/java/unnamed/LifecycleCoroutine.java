/*
 * Two-argument suspend block bound to a LifecycleCoroutineScopeImpl. invoke builds a fresh
 * coroutine holding the DataSourceProvider and runs invokeSuspend at once on the calling thread;
 * create builds the same kind of copy from a value and a completion. invokeSuspend checks the
 * state held by lifecycleScope.t. It then either adds lifecycleScope as an observer there or
 * cancels the provider's data source, and it never suspends.
 */
package unnamed;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

public final class LifecycleCoroutine extends SuspendBlock implements BinaryFunction {
    public Object scope;
    public final LifecycleCoroutineScopeImpl lifecycleScope;

    public LifecycleCoroutine(final LifecycleCoroutineScopeImpl lifecycleScope, final SuspendContinuation continuation) {
        // Arity 2, with the completion passed to the base.
        super(2, continuation);
        this.lifecycleScope = lifecycleScope;
    }

    @Override
    public final SuspendContinuation create(final Object value, final SuspendContinuation completion) {
        final LifecycleCoroutine coroutine = new LifecycleCoroutine(lifecycleScope, completion);
        // The new coroutine takes the value as its scope, which invokeSuspend later casts to
        // DataSourceProvider.
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final DataSourceProvider provider = (DataSourceProvider) p1;
        final SuspendContinuation continuation = (SuspendContinuation) p2;
        final LifecycleCoroutine coroutine = new LifecycleCoroutine(lifecycleScope, continuation);
        coroutine.scope = provider;
        final VoidResult unit = VoidResult.INSTANCE;
        // The body has no suspension points, so it is run directly and Unit is returned without
        // going through a dispatcher.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        KotlinUtils.throwOnFailure(result);
        final DataSourceProvider scope = (DataSourceProvider) this.scope;
        // Observe the lifecycle once it is initialised, otherwise cancel the scope's work
        if (((LifecycleStateHolder) lifecycleScope.t).state.compareTo(LifecycleStage.INITIALIZED) >= 0) {
            lifecycleScope.t.addObserver(lifecycleScope);
        } else {
            Jobs.cancel(scope.getDataSource());
        }
        return VoidResult.INSTANCE;
    }
}
