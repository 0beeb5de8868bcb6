/*
 * Builds a new ComponentImpl on each get call from seven injected providers plus the IO and
 * default coroutine dispatchers. Nothing is cached here, so every call asks each provider again;
 * whether those providers hand back shared or fresh objects is up to them. The casts in get expect
 * each provider to yield the matching type, and a mismatch shows up as a ClassCastException only
 * when get runs.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class ComponentProvider2
implements Provider {
    public final Provider contextProvider;
    public final Provider settingsProvider;
    public final Provider networkProvider;
    public final Provider dispatcherProvider;
    public final Provider executorProvider;
    public final Provider storageProvider;
    public final Provider ioDispatcher;
    public final Provider defaultDispatcher;
    public final Provider credentialsProvider;

    public ComponentProvider2(Provider contextProvider,
                              Provider settingsProvider,
                              Provider networkProvider,
                              Provider dispatcherProvider,
                              Provider executorProvider,
                              Provider storageProvider,
                              Provider credentialsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.networkProvider = networkProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.executorProvider = executorProvider;
        this.storageProvider = storageProvider;
        // The two dispatchers are not injected: method references to Dispatchers fill these
        // fields, so the constructor takes seven providers for nine fields.
        this.ioDispatcher = Dispatchers::getIO;
        this.defaultDispatcher = Dispatchers::getDefault;
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context)this.contextProvider.get();
        Settings settings = (Settings)this.settingsProvider.get();
        Object network = this.networkProvider.get();
        Object dispatcherSource = this.dispatcherProvider.get();
        Object executor = this.executorProvider.get();
        Object storage = this.storageProvider.get();
        Object ioDispatcher = this.ioDispatcher.get();
        Object defaultDispatcher = this.defaultDispatcher.get();
        // Arguments are matched to ComponentImpl's constructor by position; the credentials
        // provider is asked last, inline, after all the others.
        return new ComponentImpl(context, settings, (NetworkClient)network, (DispatcherSource)dispatcherSource, (Executor)executor, (StorageAccess)storage, (CoroutineDispatcher)ioDispatcher, (CoroutineDispatcher)defaultDispatcher, (Credentials)this.credentialsProvider.get());
    }
}
