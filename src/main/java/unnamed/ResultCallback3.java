/*
 * Callback interface that hands a TaskResult to its implementor through onResult.
 */
package unnamed;

public interface ResultCallback3 {
    void onResult(final TaskResult result);
}
