package unnamed;

/**
 * The settings that ComponentProvider2 hands to ComponentImpl.
 */
public interface Settings {
}
