package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

public final class BundleUtils {

    /**
     * The resource a theme attribute points to, such as a style; 0 when the theme does not set it.
     */
    public static int resolveAttribute(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        return theme.resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }
}
