package unnamed;

/**
 * The observer type StateListener extends.
 */
public interface StateObserver {
}
