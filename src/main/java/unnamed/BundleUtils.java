package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

public final class BundleUtils {

    /**
     * Drops the level digits of a marker: "\q1" and "\q2" give "\q".
     */
    public static String normalizeTag(String tag) {
        int end = tag.length();
        while (end > 0 && Character.isDigit(tag.charAt(end - 1))) {
            end--;
        }
        return tag.substring(0, end);
    }

    /**
     * The resource a theme attribute points to, such as a style; 0 when the theme does not set it.
     */
    public static int resolveAttribute(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        return theme.resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }
}
