/*
 * Two mutable Rect objects, allocated once with each instance for reuse.
 */
package unnamed;

import android.graphics.Rect;

public final class RectPair {
    public final Rect clipRect = new Rect();
    public final Rect boundsRect = new Rect();
}
