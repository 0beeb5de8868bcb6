package unnamed;

/**
 * Gives the key of a theme (its name) to StateProvider.
 */
public interface ThemeSource {

    String getThemeKey();
}
