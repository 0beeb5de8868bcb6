package unnamed;

public final class SettingsStore {
    /**
     * Volatile, so a cache written on one thread is visible to readers on other threads.
     */
    public volatile PreferenceStore settingsCache;
    public final String settingsName;
    public final MigrationsProvider storage;
    public final DataSourceProvider converter;

    public final Object lock;

    public SettingsStore( MigrationsProvider storage,  DataSourceProvider dataSourceProvider) {
        settingsName = "settings";
        this.storage = storage;
        converter = dataSourceProvider;
        lock = new Object();
    }
}
