package unnamed;

/**
 * The settings a SettingsHolder holds.
 */
public interface AppSettings {
}
