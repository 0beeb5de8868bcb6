package unnamed;

import java.util.Objects;
import java.util.Set;

import org.syretra.teloz.translations.api.TranslationsApi;

/**
 * One provider serving several bindings: providerId picks what get() builds, and delegate supplies
 * its single input.
 */
public final class TranslationsFactory implements InstanceProvider {
    public final ActivityCompanion module;
    public final InstanceProvider delegate;
    public final int providerId;

    @Override
    public final Object get() {
        // Builds a new object on every call; nothing is cached.
        switch (providerId){
            case 0:
                return new BaseUrlInterceptor((String)delegate.get());
            case 1:
                return Interceptors.asSet((BaseUrlInterceptor)delegate.get());
            case 2:
                return new BaseUrlHolder((BaseUrlInterceptor)delegate.get());
            case 3: {
                ApiHttpClientBuilder builder = new ApiHttpClient().newBuilder();
                for (HttpInterceptor interceptor : (Set<HttpInterceptor>)delegate.get()) {
                    // A null interceptor fails here instead of being added.
                    NullChecks.checkNotNull(interceptor, "interceptor");
                    builder.interceptors.add(interceptor);
                }
                return new ApiHttpClient(builder);
            }
            // Any id outside 0 to 3 builds the TranslationsApi.
            default: {
                ServiceFactory serviceFactory = (ServiceFactory)delegate.get();
                TranslationsApi api = (TranslationsApi)serviceFactory.create(TranslationsApi.class);
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
                return api;
            }
        }
    }

    public TranslationsFactory(ActivityCompanion module,InstanceProvider delegate,int providerId){
        this.providerId = providerId;
        this.module = module;
        this.delegate = delegate;
    }
}
