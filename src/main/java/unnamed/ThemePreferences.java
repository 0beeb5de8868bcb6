package unnamed;

/**
 * The theme the activities take (ThemedActivity): the app's is AppThemePreferences, which reads
 * the preference "app_theme"; StateProvider is another.
 */
public interface ThemePreferences {

    ThemeResource getThemeState();

    boolean isDarkTheme();
}
