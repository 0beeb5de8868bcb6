/*
 * Material CornerSize that returns one stored size whatever bounds it is given, with equality and
 * hashing based on that size alone.
 */
package unnamed;

import com.google.android.material.shape.CornerSize;
import android.graphics.RectF;

import java.util.Arrays;

public final class FixedCornerSize implements CornerSize {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        return this.size;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof FixedCornerSize)) {
            return false;
        } else {
            FixedCornerSize that = (FixedCornerSize) o;
            return this.size == that.size;
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.size});
    }

}
