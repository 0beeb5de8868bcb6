/*
 * Decides whether the app draws in dark colours and turns that choice into a theme resource
 * through ThemeConfig.DEFAULT. The choice comes from the "app_theme" key in the default shared
 * preferences. When that key is "system" or missing, the device's current night mode decides.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.preference.PreferenceManager;

/**
 * The theme chosen in preferences ("app_theme"): "light", "dark", or "system", which follows the
 * device's night mode.
 */
public final class AppThemePreferences implements ThemePreferences {

    public final Context context;
    public final SharedPreferences preferences;

    public AppThemePreferences(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean isDarkTheme() {
        // A missing key reads as "system", so a new install follows the device until the user
        // picks a theme.
        String theme = preferences.getString("app_theme", "system");
        if ("system".equals(theme)) {
            // The mask keeps only the night bits of uiMode, so UI_MODE_NIGHT_NO and
            // UI_MODE_NIGHT_UNDEFINED both count as light.
            int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return nightMode == Configuration.UI_MODE_NIGHT_YES;
        }
        // Any stored value other than "system" or "dark", including "light" or an unknown string,
        // gives false.
        return "dark".equals(theme);
    }

    @Override
    public ThemeResource getThemeState() {
        return ThemeConfig.DEFAULT.resolve(isDarkTheme() ? "dark" : "light");
    }
}
