package unnamed;

/**
 * Abstract base that only marks subclasses as Cloneable and declares nothing else.
 */
public abstract class CloneableBase implements Cloneable {
}
