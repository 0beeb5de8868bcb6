package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Builds a new ComponentImpl on every get(). Nothing is cached here, so scoping, if wanted, has to
 * come from wrapping this provider.
 */
public final class ComponentProvider2
implements ViewModelProvider {
    public final ViewModelProvider contextProvider;
    public final ViewModelProvider settingsProvider;
    public final ViewModelProvider networkProvider;
    public final ViewModelProvider dispatcherProvider;
    public final ViewModelProvider executorProvider;
    public final ViewModelProvider storageProvider;
    public final ViewModelProvider ioDispatcher;
    public final ViewModelProvider defaultDispatcher;
    public final ViewModelProvider credentialsProvider;

    public ComponentProvider2(ViewModelProvider contextProvider,
                              ViewModelProvider settingsProvider,
                              ViewModelProvider networkProvider,
                              ViewModelProvider dispatcherProvider,
                              ViewModelProvider executorProvider,
                              ViewModelProvider storageProvider,
                              ViewModelProvider credentialsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.networkProvider = networkProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.executorProvider = executorProvider;
        this.storageProvider = storageProvider;
        // The io and default dispatchers come from fixed shared providers rather than constructor
        // arguments.
        this.ioDispatcher = KotlinHelpers.ioProvider;
        this.defaultDispatcher = ResultPlaceholders.defaultProvider;
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public final Object get() {
        // Providers are resolved in the order of ComponentImpl's parameters. Credentials are
        // resolved last, inside the call.
        Context context = (Context)this.contextProvider.get();
        Settings settings = (Settings)this.settingsProvider.get();
        Object network = this.networkProvider.get();
        Object dispatcherSource = this.dispatcherProvider.get();
        Object executor = this.executorProvider.get();
        Object storage = this.storageProvider.get();
        Object ioDispatcher = this.ioDispatcher.get();
        Object defaultDispatcher = this.defaultDispatcher.get();
        // A provider that returns the wrong type fails here with ClassCastException, at get() time
        // rather than at construction.
        return new ComponentImpl(context, settings, (NetworkClient)network, (DispatcherSource)dispatcherSource, (Executor)executor, (StorageAccess)storage, (Dispatcher)ioDispatcher, (Dispatcher)defaultDispatcher, (Credentials)this.credentialsProvider.get());
    }
}
