/*
 * Holds the application-wide services passed to the constructor, one public final field per
 * argument. Each is fixed once the object is built, and callers read the fields directly.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * What ComponentProvider2 builds from its providers; it keeps each of them.
 */
public final class ComponentImpl {
    public final Context context;
    public final Settings settings;
    public final NetworkClient network;
    public final DispatcherSource dispatcherSource;
    public final Executor executor;
    public final StorageAccess storage;
    /**
     * ioDispatcher comes before defaultDispatcher in the constructor's arguments. Both have the
     * same type, so swapping them at a call site still compiles without error.
     */
    public final CoroutineDispatcher ioDispatcher;
    public final CoroutineDispatcher defaultDispatcher;
    public final Credentials credentials;

    /**
     * Stores each argument unchanged and checks none for null, so a null passed in stays null in
     * its field.
     */
    public ComponentImpl(Context context, Settings settings, NetworkClient network, DispatcherSource dispatcherSource,
                         Executor executor, StorageAccess storage, CoroutineDispatcher ioDispatcher,
                         CoroutineDispatcher defaultDispatcher, Credentials credentials) {
        this.context = context;
        this.settings = settings;
        this.network = network;
        this.dispatcherSource = dispatcherSource;
        this.executor = executor;
        this.storage = storage;
        this.ioDispatcher = ioDispatcher;
        this.defaultDispatcher = defaultDispatcher;
        this.credentials = credentials;
    }
}
