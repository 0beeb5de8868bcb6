/*
 * Reads the text settings from the default shared preferences into a StyleFactory. Nothing is
 * cached, so each load sees the current values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The text settings in the default shared preferences: text_size, text_font, text_line_spacing
 * and text_colored_numbers, as TextSettingsDialog writes them.
 */
public final class TextPreferences {

    public final SharedPreferences preferences;

    public TextPreferences(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public StyleFactory load() {
        // Defaults when unset: size 18, line spacing 1.4, coloured numbers on, font sans-serif.
        return new StyleFactory(getFontFamily(), preferences.getInt("text_size", 18),
                preferences.getFloat("text_line_spacing", 1.4f),
                preferences.getBoolean("text_colored_numbers", true));
    }

    public StyleFactory getStyle() {
        return load();
    }

    public String getFontFamily() {
        return preferences.getString("text_font", "sans-serif");
    }
}
