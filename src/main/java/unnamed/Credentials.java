package unnamed;

/**
 * The credentials that ComponentProvider2 hands to ComponentImpl.
 */
public interface Credentials {
}
