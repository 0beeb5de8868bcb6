package unnamed;

/**
 * The marker type Marker extends.
 */
public interface BaseMarker {
}
