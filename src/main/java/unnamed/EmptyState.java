package unnamed;

/**
 * An object without state: a module without bindings of its own, or a lock.
 */
public final class EmptyState {
}
