/*
 * Returns the PointF belonging to an integer position.
 */
package unnamed;

import android.graphics.PointF;

public interface PointProvider {
    PointF getPoint(int position);
}
