/*
 * One Provider class serves five bindings, picked by providerId, and each builds its value from
 * whatever the delegate provider returns. Ids 0 to 2 wrap a string in a BaseUrlInterceptor, put
 * that interceptor in a single-element set, or hold it in a BaseUrlHolder. Id 3 builds an
 * OkHttpClient with every interceptor from a set, and any other id creates the TranslationsApi
 * service from a Retrofit instance. Chaining instances this way leads from a base URL to the
 * interceptor, the client and finally the API.
 */
package unnamed;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.syretra.teloz.translations.api.TranslationsApi;

public final class TranslationsFactory implements Provider {
    public final ActivityCompanion module;
    public final Provider delegate;
    public final int providerId;

    @Override
    public final Object get() {
        // Each branch casts the delegate's value to its own expected type, so a delegate paired
        // with the wrong id fails with a ClassCastException.
        switch (providerId){
            case 0:
                return new BaseUrlInterceptor((String)delegate.get());
            case 1:
                return Collections.singleton((BaseUrlInterceptor)delegate.get());
            case 2:
                return new BaseUrlHolder((BaseUrlInterceptor)delegate.get());
            case 3: {
                // Starts from a new default client's builder; interceptors are added in the set's
                // iteration order.
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                for (Interceptor interceptor : (Set<Interceptor>)delegate.get()) {
                    Intrinsics.checkNotNullParameter(interceptor, "interceptor");
                    builder.interceptors().add(interceptor);
                }
                return new OkHttpClient(builder);
            }
            default: {
                Retrofit serviceFactory = (Retrofit)delegate.get();
                TranslationsApi api = (TranslationsApi)serviceFactory.create(TranslationsApi.class);
                // Rejects a null service from Retrofit with a message in the style of
                // dependency-injection providers.
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
                return api;
            }
        }
    }

    /**
     * providerId picks the branch in get, and delegate must supply the type that branch casts to.
     */
    public TranslationsFactory(ActivityCompanion module,Provider delegate,int providerId){
        this.providerId = providerId;
        this.module = module;
        this.delegate = delegate;
    }
}
