package unnamed;

/**
 * The listener type BaseListener extends.
 */
public interface Listener {
}
