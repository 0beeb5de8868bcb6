package unnamed;

/**
 * The type NoOpComponent implements.
 */
public interface Component {
}
