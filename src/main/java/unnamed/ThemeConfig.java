package unnamed;

/**
 * A theme choice: its name, which the applied style also carries as the attribute themeKey, and
 * the light and dark styles.
 */
public final class ThemeConfig implements ThemeResource {

    public final String name;
    public final int lightThemeRes;
    public final int darkThemeRes;

    public ThemeConfig(String name, int lightThemeRes, int darkThemeRes) {
        this.name = name;
        this.lightThemeRes = lightThemeRes;
        this.darkThemeRes = darkThemeRes;
    }
}
