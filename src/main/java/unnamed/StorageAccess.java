package unnamed;

/**
 * The storage that ComponentProvider2 hands to ComponentImpl.
 */
public interface StorageAccess {
}
