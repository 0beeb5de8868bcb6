package unnamed;

/**
 * The owner an AbstractItem belongs to.
 */
public interface ItemContainer {
}
