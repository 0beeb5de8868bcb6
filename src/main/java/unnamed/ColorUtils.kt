package unnamed

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

object ColorUtils {

    /**
     * Paints a drawable's shape in the given colour.
     */
    @JvmStatic
    fun colorFilterFor(color: Int): ColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}
