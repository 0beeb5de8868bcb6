package unnamed;

/**
 * The marker type MarkerInterface extends.
 */
public interface MarkerBase {
}
