package unnamed;

/**
 * The dispatcher source that ComponentProvider2 hands to ComponentImpl.
 */
public interface DispatcherSource {
}
