package unnamed;

/**
 * Marks a class whose dependencies come from the app's graph.
 */
public interface Injectable {
}
