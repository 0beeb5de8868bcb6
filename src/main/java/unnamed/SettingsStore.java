/*
 * Holds settings storage state: a volatile DataStore slot, the fixed name "settings", a storage
 * function, a coroutine scope and a lock object.
 */
package unnamed;

import androidx.datastore.core.DataStore;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class SettingsStore {
    /**
     * Volatile, so a value written by one thread is seen by readers on other threads.
     */
    public volatile DataStore settingsCache;
    public final String settingsName;
    public final Function1 storage;
    public final CoroutineScope converter;

    public final Object lock;

    public SettingsStore( Function1 storage,  CoroutineScope dataSourceProvider) {
        settingsName = "settings";
        this.storage = storage;
        converter = dataSourceProvider;
        lock = new Object();
    }
}
