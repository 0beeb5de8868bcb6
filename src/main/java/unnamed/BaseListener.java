/*
 * Marker type: extends Listener and declares nothing of its own.
 */
package unnamed;

public interface BaseListener extends Listener {
}
