package unnamed;

import android.os.Bundle;

/**
 * Supplies the theme an activity is to use.
 */
public interface ThemeProviderInterface {

    void onPreCreate(Bundle state);

    ThemeResource getThemeState();

    boolean isDarkTheme();
}
