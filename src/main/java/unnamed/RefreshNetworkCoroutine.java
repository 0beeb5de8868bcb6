/*
 * A two-argument suspend block whose first argument, the channel's signal value, is ignored. Each
 * run calls refreshNetworkTranslations and completes with Unit. The create and invoke methods
 * build fresh instances tied to the given continuation.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * What TranslationRepository does on each signal of the base-URL channel: the server may have
 * changed, so the network list is loaded again.
 */
public final class RefreshNetworkCoroutine extends SuspendLambda implements Function2<Object, Continuation<? super Unit>, Object> {
    public final TranslationRepository repository;

    public RefreshNetworkCoroutine(TranslationRepository repository, Continuation completion) {
        // Arity 2 matches Function2: the signal value plus the continuation.
        super(2, completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        repository.refreshNetworkTranslations();
        // The block returns Unit right after the call, so it never suspends on its own.
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new RefreshNetworkCoroutine(repository, completion);
    }

    @Override
    public final Object invoke(Object value, Continuation<? super Unit> completion) {
        // The value is dropped; only the repository is carried into the new instance.
        return new RefreshNetworkCoroutine(repository, completion).invokeSuspend(Unit.INSTANCE);
    }
}
