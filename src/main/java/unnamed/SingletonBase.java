package unnamed;

/**
 * The base class of NoOpSingleton.
 */
public abstract class SingletonBase {
}
