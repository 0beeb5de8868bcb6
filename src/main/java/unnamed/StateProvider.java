/*
 * ThemePreferences that resolves theme state from the source's current key through
 * ThemeConfig.DEFAULT and never reports a dark theme.
 */
package unnamed;

public final class StateProvider implements ThemePreferences {
    public final ThemeSource source;

    @Override
    public final ThemeResource getThemeState() {
        return ThemeConfig.DEFAULT.resolve(this.source.getThemeKey());
    }

    @Override
    public final boolean isDarkTheme() {
        return false;
    }

    public StateProvider(ThemeSource source) {
        this.source = source;
    }
}
