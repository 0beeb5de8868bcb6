package unnamed;

import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;

import org.syretra.app.teloz.R;

/**
 * Applies the chosen theme to its activity.
 */
public final class ThemePresenter {

    public final AppCompatActivity activity;
    public final ThemeProviderInterface themeProvider;

    public ThemePresenter(AppCompatActivity activity, ThemeProviderInterface themeProvider) {
        this.activity = activity;
        this.themeProvider = themeProvider;
    }

    /**
     * The themeKey attribute of the style the activity uses now.
     */
    public String currentThemeKey() {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(R.attr.themeKey, value, true) && value.string != null) {
            return StringHelpers.themeKey(value.string.toString());
        }
        return null;
    }
}
