package unnamed;

import org.syretra.app.teloz.R;

/**
 * A theme choice: its name, which the applied style also carries as the attribute themeKey, and
 * the light and dark styles.
 */
public final class ThemeConfig implements ThemeResource {

    public final String name;
    public final int lightThemeRes;
    public final int darkThemeRes;

    /**
     * The app's themes: the light style AppTheme and the dark AppTheme.Dark.
     */
    public static final ThemeConfig DEFAULT = new ThemeConfig("light", R.style.AppTheme, R.style.AppTheme_Dark);

    public ThemeConfig(String name, int lightThemeRes, int darkThemeRes) {
        this.name = name;
        this.lightThemeRes = lightThemeRes;
        this.darkThemeRes = darkThemeRes;
    }

    /**
     * The theme of a key: "dark" gives this config's dark style, any other key its light style;
     * the name is that style's themeKey.
     */
    public ThemeResource resolve(String key) {
        if ("dark".equals(key)) {
            return new ThemeConfig("dark", darkThemeRes, darkThemeRes);
        }
        return new ThemeConfig("light", lightThemeRes, lightThemeRes);
    }
}
