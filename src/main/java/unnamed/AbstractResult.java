package unnamed;

/**
 * The base class of ResultBase.
 */
public abstract class AbstractResult {
}
