/*
 * Supplies a fixed rectangle as the epicenter of a platform transition; the constructor's int
 * decides whether the rect is always returned or a null or empty one becomes null.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

public final class EpicenterRectCallback extends Transition.EpicenterCallback {
    // 0: always returns the rect, otherwise: returns it only when it is non-empty.
    public final int variant;
    public final Rect epicenter;

    public EpicenterRectCallback(Rect rect, int i) {
        this.variant = i;
        this.epicenter = rect;
    }

    @Override
    public final Rect onGetEpicenter(Transition transition) {
        switch (this.variant) {
            case 0:
                return this.epicenter;
            default:
                Rect rect = this.epicenter;
                // A rect such as (10,10,10,40) has zero width, so isEmpty() is true and null is
                // returned.
                if (rect == null || rect.isEmpty()) {
                    return null;
                }
                return this.epicenter;
        }
    }
}
