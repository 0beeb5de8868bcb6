/*
 * Extends NestedScrollingParent2 with a nested-scroll callback that also receives a consumed
 * array.
 */
package unnamed;

import androidx.core.view.NestedScrollingParent2;
import android.view.View;

public interface NestedScrollListener extends NestedScrollingParent2 {

    void onNestedScroll(View target, int consumedDx, int consumedDy, int unconsumedDx, int unconsumedDy, int type, int[] consumed);
}
