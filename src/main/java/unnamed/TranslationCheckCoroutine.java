/*
 * A suspend lambda that downloads one translation through the repository's API and imports it,
 * yielding whether the import succeeded. invoke and create build fresh instances bound to the same
 * repository and translation. invokeSuspend does all the work in one step without suspending.
 */
package unnamed;

import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.syretra.teloz.translations.api.TranslationsApi;

public final class TranslationCheckCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Boolean>, Object> {
    public final TranslationRepository checker;
    public final TranslationsApi.Translation translation;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        TranslationRepository checker = this.checker;
        TranslationsApi.Translation translation = this.translation;
        Objects.requireNonNull(checker);
        boolean imported = false;
        try {
            // execute() makes the HTTP call synchronously on the calling thread.
            Response<ResponseBody> response = checker.translationApi.downloadTranslation(translation.getPath()).execute();
            // An unsuccessful response leaves imported false.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                Intrinsics.checkNotNull(body);
                imported = checker.importTranslation(body.source().inputStream());
            }
        } catch (Exception e) {
            // Any exception, including network errors, is printed and ends as false instead of
            // propagating.
            e.printStackTrace();
        }
        return imported;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Boolean> completion) {
        return new TranslationCheckCoroutine(checker, translation, completion).invokeSuspend(Unit.INSTANCE);
    }

    public TranslationCheckCoroutine(TranslationRepository checker, TranslationsApi.Translation translation, Continuation completion) {
        // Arity 2 matches Function2; completion receives the result.
        super(2, completion);
        this.checker = checker;
        this.translation = translation;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new TranslationCheckCoroutine(checker, translation, completion);
    }
}
