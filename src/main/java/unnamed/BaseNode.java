package unnamed;

/**
 * The base class of Placeholder.
 */
public abstract class BaseNode {
}
