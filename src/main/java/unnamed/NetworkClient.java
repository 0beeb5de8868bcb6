package unnamed;

/**
 * The network client that ComponentProvider2 hands to ComponentImpl.
 */
public interface NetworkClient {
}
