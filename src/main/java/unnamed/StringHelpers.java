package unnamed;

import java.util.Locale;

/**
 * The key that identifies a theme by its name.
 */
public final class StringHelpers {

    private StringHelpers() {
    }

    public static String themeKey(String name) {
        return name.toLowerCase(Locale.ROOT);
    }
}
