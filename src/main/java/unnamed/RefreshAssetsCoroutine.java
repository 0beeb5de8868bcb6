/*
 * A one-argument suspend block that lists the repository's translations. The create and invoke
 * methods each build a fresh instance tied to the caller's continuation, and invokeSuspend does
 * the loading.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/**
 * The block of TranslationRepository's asset refresh: the imported and bundled translations'
 * metadata, as loadTranslations lists them.
 */
public final class RefreshAssetsCoroutine extends SuspendLambda implements Function1<Continuation<? super Object>, Object> {
    public final TranslationRepository repository;

    public RefreshAssetsCoroutine(TranslationRepository repository, Continuation completion) {
        // Arity 1 matches Function1: the block takes only its continuation.
        super(1, completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resumption result is rethrown here, before any loading starts.
        ResultKt.throwOnFailure(result);
        return TranslationRepository.loadTranslations(repository);
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> completion) {
        return (Continuation) new RefreshAssetsCoroutine(repository, completion);
    }

    @Override
    public final Object invoke(Continuation<? super Object> completion) {
        // Each call runs a new instance started with Unit, so this instance's state is never
        // reused.
        return new RefreshAssetsCoroutine(repository, completion).invokeSuspend(Unit.INSTANCE);
    }
}
