package unnamed;

import java.util.Objects;

import org.syretra.teloz.translations.api.TranslationsApi;

public final class TranslationCheckCoroutine extends SuspendBlock implements BinaryFunction {
    public final TranslationRepository checker;
    public final TranslationsApi.Translation translation;

    /**
     * Returns false when the response is unsuccessful or any exception occurs. Exceptions are
     * printed rather than rethrown.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure passed in from the previous step.
        CoroutineHelpers.throwOnFailure(result);
        TranslationRepository checker = this.checker;
        TranslationsApi.Translation translation = this.translation;
        Objects.requireNonNull(checker);
        boolean imported = false;
        try {
            ApiResponse response = checker.translationsApi.downloadTranslation(translation.getPath()).execute();
            if (response.isSuccessful()) {
                Object body = response.body;
                RuntimeHelpers.checkNotNull(body);
                imported = checker.importTranslation(((ResponseContent) body).source().inputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imported;
    }

    /**
     * Builds a fresh instance bound to completion and runs it at once; scope is not used.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        ScopeHandle scopeHandle = (ScopeHandle) scope;
        SuspendContinuation continuation = (SuspendContinuation) completion;
        return new TranslationCheckCoroutine(checker, translation, continuation).invokeSuspend(UnitValue.INSTANCE);
    }

    public TranslationCheckCoroutine(TranslationRepository checker, TranslationsApi.Translation translation, SuspendContinuation completion) {
        super(2, completion);
        this.checker = checker;
        this.translation = translation;
    }

    /**
     * Each call gets a new instance, so concurrent runs do not share state.
     */
    @Override
    public final SuspendContinuation create(Object value, SuspendContinuation completion) {
        return new TranslationCheckCoroutine(checker, translation, completion);
    }
}
