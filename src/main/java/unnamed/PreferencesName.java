package unnamed;

import android.content.Context;

/**
 * The name of the app's preferences file: the one PreferenceManager uses as its default, so the
 * preference screens and the code read the same values.
 */
public final class PreferencesName {

    private PreferencesName() {
    }

    public static String get(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
